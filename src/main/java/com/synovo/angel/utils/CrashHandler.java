/*
 * One eagerly built instance is installed by init, which records the handler it replaces;
 * uncaughtException logs and then delegates to that recorded handler.
 */
package com.synovo.angel.utils;

import android.content.Context;

import com.library.utils.LogUtil;

/**
 * Logs an uncaught exception, then hands it on to the handler that was in place before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static CrashHandler mInstance = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return mInstance;
	}

	public void init(Context context) {
		// Skipping when already installed stops mDefaultHandler from pointing back at this
		// handler, which would make it call itself forever.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogUtil.e("CrashHandler", thread.getName() + ": " + ex);
		// With no earlier handler, logging is all that happens.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
