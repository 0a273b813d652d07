/*
 * Sends a child's upload interval and gps setting to the model in the background and reports
 * progress through an IViewBase<String>. setUploadTime wraps the view in a Callback that forwards
 * each of the three events unchanged, then runs SetUploadSpanAsy. That task signals loading before
 * the work, calls ManageModel, and maps the response to a fixed success or failure string.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.base.IViewBase;
import com.synovo.angel.manage.model.ManageModel;
import com.synovo.angel.manage.model.SetUploadSpanResponse;
import com.synovo.bean.Child;
import com.library.net.task.PriorityAsyncTask;

public class ManagePresenter {

	public void setUploadTime(Child child, String time, String gps,
			final IViewBase<String> iViewBase) {
		// The adapter lets the task depend only on Callback and not on the view type; each method
		// forwards one call.
		SetUploadSpanAsy setUploadSpanAsy = new SetUploadSpanAsy(child,
				time, gps, new Callback<String>() {

					@Override
					public void onStartLoad() {
						iViewBase.onStartLoad();
					}

					@Override
					public void onFailure(String message) {
						iViewBase.onFailure(message);
					}

					@Override
					public void onSuccess(String s) {
						iViewBase.onSuccess(s);
					}
				});
		setUploadSpanAsy.execute();
	}

	/**
	 * 异步任务回调接口
	 */
	interface Callback<T> {
		public void onStartLoad();

		public void onFailure(String message);

		public void onSuccess(T t);
	}

	/**
	 * Carries its inputs in fields because the task is executed with no parameters.
	 */
	private class SetUploadSpanAsy extends
			PriorityAsyncTask<Void, Void, SetUploadSpanResponse> {
		Child child;
		String time;
		String gps;
		Callback<String> callback;

		public SetUploadSpanAsy(Child child, String time, String gps,
				Callback<String> callback) {
			this.child = child;
			this.time = time;
			this.gps = gps;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			callback.onStartLoad();
		}

		@Override
		protected SetUploadSpanResponse doInBackground(Void... params) {
			// A new ManageModel is built for each run, so calls share no model state.
			return new ManageModel().setUploadSpan(child, time, gps);
		}

		@Override
		protected void onPostExecute(SetUploadSpanResponse result) {
			// Error details from the response are not passed on; the view only ever gets one of
			// two fixed texts.
			if (result.isSuccess()) {
				callback.onSuccess("成功");
			} else {
				callback.onFailure("操作失败");
			}
		}
	}
}
