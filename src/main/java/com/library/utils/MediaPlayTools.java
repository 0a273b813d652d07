/*
 * Keeps one MediaPlayer in a lazily made singleton. Each playVoice releases the previous player,
 * builds a fresh one on the chosen audio stream, and prepares it synchronously before starting.
 * Completion or failure releases it, so isPlaying is false afterwards.
 */
package com.library.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice file at a time.
 */
public class MediaPlayTools {

	private static MediaPlayTools mInstance;
	private MediaPlayer mediaPlayer;
	private OnVoicePlayCompletionListener completionListener;

	public static synchronized MediaPlayTools getInstance() {
		if (mInstance == null) {
			mInstance = new MediaPlayTools();
		}
		return mInstance;
	}

	public boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	public void setOnVoicePlayCompletionListener(OnVoicePlayCompletionListener listener) {
		completionListener = listener;
	}

	/**
	 * Plays the file through the earpiece when isEarpiece, else through the speaker; returns
	 * false when the file can't be played.
	 */
	public boolean playVoice(String path, boolean isEarpiece) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(isEarpiece ? AudioManager.STREAM_VOICE_CALL : AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The player is released before the listener runs, so a listener that calls
				// playVoice again starts from a null player.
				stop();
				if (completionListener != null) {
					completionListener.OnVoicePlayCompletion();
				}
			}
		});
		try {
			mediaPlayer.setDataSource(path);
			// prepare() blocks the calling thread until the file is ready; a missing or unreadable
			// path throws and lands in the catch.
			mediaPlayer.prepare();
			mediaPlayer.start();
			return true;
		} catch (Exception e) {
			LogUtil.e("MediaPlayTools", "playVoice " + path + ": " + e);
			stop();
			return false;
		}
	}

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public interface OnVoicePlayCompletionListener {
		void OnVoicePlayCompletion();
	}
}
