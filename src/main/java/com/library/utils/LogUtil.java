/*
 * Wraps the debug and error calls of android.util.Log behind a static switch that is off by
 * default, with a fixed tag for the one-argument forms.
 */
package com.library.utils;

import android.util.Log;

/**
 * Logs only while setOpenBug(true) is in force.
 */
public class LogUtil {

	private static final String TAG = "LogUtil";
	private static boolean openBug = false;

	public static void setOpenBug(boolean open) {
		openBug = open;
	}

	public static boolean isOpenBug() {
		return openBug;
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (openBug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (openBug) {
			Log.e(tag, msg);
		}
	}
}
