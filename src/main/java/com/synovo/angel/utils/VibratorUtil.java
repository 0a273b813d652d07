package com.synovo.angel.utils;

import android.app.Service;
import android.content.Context;
import android.os.Vibrator;

public class VibratorUtil {

	/**
	 * Vibrates in the given pattern of off and on milliseconds, over and over while isRepeat.
	 */
	public static void Vibrate(Context context, long[] pattern, boolean isRepeat) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.vibrate(pattern, isRepeat ? 1 : -1);
	}

	public static void cancelVibrate(Context context) {
		Vibrator vibrator = (Vibrator) context.getSystemService(Service.VIBRATOR_SERVICE);
		vibrator.cancel();
	}
}
