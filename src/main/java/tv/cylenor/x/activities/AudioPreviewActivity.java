/*
 * Loads the audio file named by the "path" extra into one MediaPlayer in onCreate, preparing it
 * synchronously, and finishes at once if the extra is empty or preparing throws. The center button
 * toggles play and pause and mirrors the playing state in its selected flag. onPause pauses and
 * clears that flag, and onDestroy releases the player. The right button writes the bundled
 * ic_audio_preview drawable as a JPEG before opening the detail screen.
 */
package tv.cylenor.x.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import tv.cylenor.x.R;
import tv.cylenor.x.util.IConstants;

/**
 * 音频预览: plays the recorded or picked audio over its cover. "Next" writes the cover to
 * cylenor/tmp/audioCover.jpg, which the publish screen uploads with the work, and opens
 * PreviewDetailActivity with type "audio" and the path.
 */
public class AudioPreviewActivity extends BaseActivity implements OnClickListener, IConstants {

	View back;
	View btnRight;
	ImageView audioCover;
	ImageView centerBtn;
	/**
	 * Created only after a non-empty path, so it stays null when onCreate finishes early; the null
	 * checks in onPause and onDestroy allow for that.
	 */
	MediaPlayer player;
	String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_preview);
		back = findViewById(R.id.back);
		btnRight = findViewById(R.id.btn_right);
		audioCover = (ImageView) findViewById(R.id.audio_cover);
		centerBtn = (ImageView) findViewById(R.id.center_btn);
		back.setOnClickListener(this);
		btnRight.setOnClickListener(this);
		centerBtn.setOnClickListener(this);
		path = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(path)) {
			finish();
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(path);
			// prepare() is the synchronous form, so once onCreate returns without finishing, the
			// first tap can call start directly.
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (player != null && player.isPlaying()) {
			player.pause();
			centerBtn.setSelected(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null) {
			player.release();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.center_btn:
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
			// The flag is read back from the player after the call, so the button shows playing
			// only if the player reports it is playing.
			centerBtn.setSelected(player.isPlaying());
			break;
		case R.id.btn_right:
			File dir = new File(externalStoragePath + "/cylenor/tmp/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The cover is always this bundled drawable, not an image taken from the audio, and it
			// is written as a quality-90 JPEG.
			Bitmap cover = BitmapFactory.decodeResource(getResources(), R.drawable.ic_audio_preview);
			try {
				FileOutputStream fos = new FileOutputStream(new File(dir, "audioCover.jpg"));
				cover.compress(CompressFormat.JPEG, 90, fos);
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, PreviewDetailActivity.class);
			intent.putExtra("type", "audio");
			intent.putExtra("path", path);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
