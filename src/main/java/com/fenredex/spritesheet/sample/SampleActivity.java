/*
 * Lets the user start a sprite animation in a translucent OpenGL view. A click parses the repeat
 * count and frame rate, then builds a new GLSurfaceView with its own OpenGLRenderer. It loads the
 * frame list from the "flower.plist" asset through FrameParser and sizes the view from the first
 * frame. It then adds a PListSprite mesh to the renderer. The fields surfaceView, renderer and
 * sprite carry the current run from the click to completeListener, which tears the run down and
 * re-enables the button.
 */
package com.fenredex.spritesheet.sample;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fenredex.spritesheet.FrameParser;
import com.fenredex.spritesheet.Mesh;
import com.fenredex.spritesheet.OpenGLRenderer;
import com.fenredex.spritesheet.PListFrame;
import com.fenredex.spritesheet.PListSprite;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class SampleActivity extends Activity {

    Button startButton;
    RelativeLayout container;
    GLSurfaceView surfaceView;
    OpenGLRenderer renderer;
    EditText fpsInput;
    EditText repeatInput;
    List<PListFrame> frames;
    PListSprite sprite;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a translucent window format so the alpha-capable GL surface added later can blend
        // with the window behind it.
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        setContentView(R.layout.main);

        startButton = (Button) findViewById(R.id.start);
        container = (RelativeLayout) findViewById(R.id.content_view);
        fpsInput = (EditText) findViewById(R.id.fps_input);
        repeatInput = (EditText) findViewById(R.id.repeat_input);
        // Default values shown to the user; the click handler parses whatever the fields hold at
        // click time.
        repeatInput.setText("1");

        fpsInput.setText("10");
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("sprite", "start");
                int repeat;
                int fps;
                try {
                    // Both values are parsed before any view or renderer exists, so a non-numeric
                    // entry returns early with nothing to remove.
                    repeat = Integer.parseInt(repeatInput.getText().toString());
                    fps = Integer.parseInt(fpsInput.getText().toString());
                } catch (NumberFormatException e) {
                    Log.e("sprite", "repeat and fps must be numbers");
                    return;
                }
                // A fresh surface and renderer are built on each click, replacing the fields from
                // any earlier run.
                surfaceView = new GLSurfaceView(SampleActivity.this);
                surfaceView.setZOrderOnTop(true);
                // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and
                // no stencil, so frames keep their transparency.
                surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
                surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
                renderer = new OpenGLRenderer();

                surfaceView.setRenderer(renderer);

                InputStream stream = null;

                try {
                    stream = getAssets().open("flower.plist");
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("PList", e.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("PList", e.getMessage());
                }

                if (stream != null) {
                    // The stream is closed right after parsing, so the returned frame list must
                    // not depend on the stream staying open.
                    frames = FrameParser.pListParse1(stream);
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The surface is twice the first frame's source size; for example, a 100x80
                    // frame gives a 200x160 view centred in the container.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frames.get(0).sourceSize.width * 2, frames.get(0).sourceSize.height * 2);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    surfaceView.setLayoutParams(params);

                    container.addView(surfaceView);

                    sprite = new PListSprite(SampleActivity.this, frames);
                    // Both fields were parsed before any view was created.
                    sprite.setRepeat(repeat);
                    // Repeat goes to the sprite while the frame rate goes to the renderer, so both
                    // must be set before the mesh starts drawing.
                    renderer.setFPS(fps);
                    sprite.setOnCompleteSpriteListener(completeListener);

                    renderer.addMesh(sprite);
                }

                // This runs whether or not the asset loaded; only completeListener sets the button
                // clickable again.
                startButton.setClickable(false);

            }
        });
    }

    /**
     * Tears down a finished run: the mesh leaves the renderer before the renderer reference is
     * dropped. The view changes are posted with runOnUiThread, since views may only be changed on
     * the UI thread.
     */
    Mesh.OnCompleteSpriteListener completeListener = new Mesh.OnCompleteSpriteListener() {
        @Override
        public void onCompletedSprite(boolean isCompleted) {
            if (isCompleted) {
                Log.e("sprite", "complete");
                renderer.removeMesh(sprite);
                // Detaching the listener keeps this sprite from reporting completion again after
                // it has been removed.
                sprite.setOnCompleteSpriteListener(null);
                renderer = null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        surfaceView.setVisibility(View.GONE);
                        container.removeView(surfaceView);
                        startButton.setClickable(true);
                    }
                });
            }
        }
    };
}
