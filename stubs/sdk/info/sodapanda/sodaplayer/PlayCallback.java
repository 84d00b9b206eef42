// Stands in for sodaplayer's info.sodapanda.sodaplayer.PlayCallback: what FFmpegVideoView reports
// about the stream.
package info.sodapanda.sodaplayer;

public interface PlayCallback {
    void onConnecting();

    void onConnected();

    void onStop();
}
