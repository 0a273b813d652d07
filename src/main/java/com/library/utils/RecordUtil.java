package com.library.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * Records an AMR voice file of RecordConfig's minimum to maximum seconds: a recording ended
 * before the minimum is an error and is deleted, one that reaches the maximum ends by itself.
 */
public class RecordUtil {

	private MediaRecorder mediaRecorder;
	private IVoiceCallback callback;
	private RecordConfig config;
	private Record record;
	private long startTime;
	private boolean cancelled;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable maxRunnable = new Runnable() {
		@Override
		public void run() {
			endVoice();
		}
	};

	/**
	 * Starts recording at once; the callback's start() is not called.
	 */
	public void initConfig(IVoiceCallback callback, RecordConfig config) {
		this.callback = callback;
		this.config = config;
		File dir = new File(Environment.getExternalStorageDirectory(), "record");
		dir.mkdirs();
		record = new Record();
		record.mFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		try {
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mediaRecorder.setOutputFile(record.mFilePath);
			mediaRecorder.prepare();
			mediaRecorder.start();
			startTime = System.currentTimeMillis();
			handler.postDelayed(maxRunnable, config.maxFile * 1000L);
		} catch (Exception e) {
			LogUtil.e("RecordUtil", "initConfig: " + e);
			fail();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Stops recording and hands the file to end(), or calls error() when it is too short.
	 */
	public void endVoice() {
		handler.removeCallbacks(maxRunnable);
		if (cancelled || mediaRecorder == null) {
			return;
		}
		record.mDuration = (System.currentTimeMillis() - startTime) / 1000;
		try {
			mediaRecorder.stop();
		} catch (RuntimeException e) {
			LogUtil.e("RecordUtil", "endVoice: " + e);
		}
		if (record.mDuration < config.minFile) {
			fail();
			return;
		}
		cancelled = true;
		callback.end(record);
	}

	public void destroy() {
		handler.removeCallbacks(maxRunnable);
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	private void fail() {
		cancelled = true;
		destroy();
		new File(record.mFilePath).delete();
		callback.error();
	}

	public static class RecordConfig {
		private int minFile;
		private int maxFile;

		public void setMinFile(int minFile) {
			this.minFile = minFile;
		}

		public void setMaxFile(int maxFile) {
			this.maxFile = maxFile;
		}
	}

	public static class Record {
		public String mFilePath;
		public long mDuration;
	}

	public interface IVoiceCallback {
		void start();

		void run(String... params);

		void end(Record result);

		void error();
	}
}
