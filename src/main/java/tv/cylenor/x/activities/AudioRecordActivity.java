/*
 * Records microphone audio to a file named by timestamp under external storage, toggled by one
 * button, and hands the finished file to AudioPreviewActivity. While recording, a Timer ticks
 * every 200 ms and posts to the main-thread Handler to update the elapsed time and a level icon
 * from the recorder's amplitude. The click handler, stopRecording and the timer task share
 * recording, recorder, timer and startTime. Cancel, stop, setup failure and onDestroy all tear
 * down through stopRecording.
 */
package tv.cylenor.x.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import tv.cylenor.x.R;
import tv.cylenor.x.util.AppUtil;
import tv.cylenor.x.util.IConstants;

public class AudioRecordActivity extends Activity implements View.OnClickListener, IConstants {
	ImageView cancelButton,audioStatus,btnRecord;
	TextView duration;
	private String filePath;
	MediaRecorder recorder;
	private Timer timer;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * timer thread touch views on the UI thread.
	 */
	Handler handler = new Handler();
	private boolean recording = false;
	long startTime;
	/**
	 * Six level icons, lowest first; index 0 is also the idle image that stopRecording restores.
	 */
	static int[] audioIcons = new int[] { R.drawable.cmd_audio_status_1,R.drawable.cmd_audio_status_2,R.drawable.cmd_audio_status_3,
		R.drawable.cmd_audio_status_4,R.drawable.cmd_audio_status_5, R.drawable.cmd_audio_status_6 };
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_recorder);
		ButterKnife.inject(this);
		cancelButton.setOnClickListener(this);
		audioStatus.setOnClickListener(this);
		btnRecord.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// Runs before super so the microphone and timer are released even if the screen closes
		// mid-recording.
		stopRecording();
		super.onDestroy();
	}
	
	private void stopRecording() {
    	audioStatus.setImageResource(audioIcons[0]);
    	recording = false;
    	btnRecord.setImageResource(R.drawable.cmd_audio_btn_start);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
        if(recorder != null) {        	
	        try {
	        	// MediaRecorder.stop throws a RuntimeException when it cannot finish cleanly, for
	        	// example right after start; catching it lets reset and release still run and free
	        	// the microphone.
	        	recorder.stop();
	        } catch (RuntimeException e) {
	        	e.printStackTrace();
	        }
			recorder.reset();
	        recorder.release();
	        recorder = null;
        }
       
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			stopRecording();
			finish();
			break;
		case R.id.btn_record:
			if(recording) {
				stopRecording();
				long duration = System.currentTimeMillis() - startTime;
				// Recordings under one second are discarded: the file is deleted and the preview
				// is not opened. A press released after 700 ms only shows the toast.
				if(duration < 1000) {
					AppUtil.showToast(this, "时间太短！");
					File file = new File(filePath);
					file.delete();
					break;
				}
				Intent intent = new Intent(this,AudioPreviewActivity.class);
				intent.putExtra("path", filePath);
				startActivity(intent);
			} else {
				try {
					// Set before setup, so a failure inside the try still passes through
					// stopRecording, which clears it and restores the start image.
					recording = true;
					btnRecord.setImageResource(R.drawable.cmd_audio_btn_stop);
					startTime = System.currentTimeMillis();
					
					String filename = System.currentTimeMillis() + ".mp3";
					
					String audioPath = externalStoragePath + "/cylenor/tmp/audio/";
					if(filename.endsWith(".amr") || filename.endsWith(".wav") || filename.endsWith(".mp3")){
						File file = new File(audioPath);
						if(!file.exists()){
							file.mkdirs();
						}
						// The audio folder, created with mkdirs if absent, plus the millisecond
						// name; both the short-recording delete and the preview intent read this
						// path.
						filePath =  audioPath + "/" + filename;
					} else {
						filePath = null;
					}
					
					recorder = new MediaRecorder();
					//setAudioSource/setVedioSource,设置音频录入源
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					//设置录入媒体的输出格式
					recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
					//设置音频录入的编码
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
					//设置输出的文件路径
					recorder.setOutputFile(filePath);
					recorder.prepare();
					recorder.start();
					
					timer = new Timer();
					timer.schedule(new StopTimerTask(this), 0, 200);
				} catch (Exception e) {
					// After any setup failure the recorder is released and dropped, so stopRecording and the
					// timer task skip it.
					if (recorder != null) {
						recorder.release();
						recorder = null;
					}
					stopRecording();
					e.printStackTrace();
					Log.e("audio",String.valueOf(e.getMessage()));
				}
			}
			break;
		default:
			break;
		}
	}
	
	static class StopTimerTask extends TimerTask {
		final AudioRecordActivity activity;

		StopTimerTask(AudioRecordActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// refresh the elapsed time and the volume level icon on the UI thread
			activity.handler.post(new Runnable() {
				public void run() {
					Log.d("audio","timer is running");
					long duration = System.currentTimeMillis() - activity.startTime;
					activity.duration.setText(AppUtil.convertSecondsToHMmSs(duration/1000));
					// A tick already posted can run after stopRecording has nulled the recorder,
					// hence the check. Zero amplitude is skipped because the log of 0 is negative
					// infinity.
					if(activity.recorder != null){
						int volume = activity.recorder.getMaxAmplitude();
						
						if (volume != 0) {
							// Amplitude becomes 10 * log10(volume); volume 2000 gives about 33,
							// which is under 34 and selects icon 1. Values of 48 or more match no
							// branch and leave the current icon.
							int db = (int) (10 * Math.log(volume) / Math.log(10));
							if (db < 28) {
								activity.audioStatus.setImageResource(audioIcons[0]);
							} else if (db < 30) {
								activity.audioStatus.setImageResource(audioIcons[0]);
							} else if (db < 32) {
								activity.audioStatus.setImageResource(audioIcons[0]);
							}else if (db < 34) {
								activity.audioStatus.setImageResource(audioIcons[1]);
							} else if (db < 36) {
								activity.audioStatus.setImageResource(audioIcons[2]);
							} else if (db < 39) {
								activity.audioStatus.setImageResource(audioIcons[3]);
							} else if (db < 42) {
								activity.audioStatus.setImageResource(audioIcons[4]);
							} else if (db < 45) {
								activity.audioStatus.setImageResource(audioIcons[5]);
							} else if (db < 48) {
								activity.audioStatus.setImageResource(audioIcons[5]);
							}
						}
					}
				}
			});
			}
		}
	
}
