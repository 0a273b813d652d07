/*
 * Runs onPreExecute on the calling thread, doInBackground on a cached pool thread, and
 * onPostExecute through a main-looper handler once the result exists.
 */
package com.library.net.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Runs doInBackground on a shared pool, so several tasks run at once, and onPostExecute on the
 * main thread unless cancel() came first.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> {

	private static final Executor EXECUTOR = Executors.newCachedThreadPool();
	/**
	 * Volatile because cancel() can come from any thread while the posted runnable reads the flag
	 * on the main thread.
	 */
	private volatile boolean cancelled = false;

	protected void onPreExecute() {
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	public final PriorityAsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		final Handler handler = new Handler(Looper.getMainLooper());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Result result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Cancelling never stops doInBackground; it only drops the result when the
						// result reaches the main thread.
						if (!cancelled) {
							onPostExecute(result);
						}
					}
				});
			}
		});
		return this;
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
