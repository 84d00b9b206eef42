// Stands in for sodaplayer's info.sodapanda.sodaplayer.FFmpegVideoView, an FFmpeg RTMP player (a
// native player no registry serves). Plain stand-in: a dark surface that decodes nothing; it
// reports connecting and then connected for each start, and stopped for each stop.
package info.sodapanda.sodaplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.SurfaceView;

import java.util.ArrayList;

public class FFmpegVideoView extends SurfaceView {

    private final PlayCallback mCallback;
    private boolean mPlaying;

    public FFmpegVideoView(Context context, PlayCallback callback, int width, int height) {
        super(context);
        mCallback = callback;
        setBackgroundColor(Color.BLACK);
    }

    public void startPlayer(ArrayList<String> urls) {
        mPlaying = true;
        mCallback.onConnecting();
        post(new Runnable() {
            @Override
            public void run() {
                if (mPlaying) {
                    mCallback.onConnected();
                }
            }
        });
    }

    public void stop() {
        mPlaying = false;
        mCallback.onStop();
    }
}
