/*
 * Checks for a newer app version in the background and reports to a CallBack. A version that is
 * found is remembered so that loadVersionAPK can download it with a VersionDialog. loadVersionAPK
 * does nothing until a getVersion run has finished and found a new version. detach clears the
 * callback so that a late result is dropped.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.manage.dialog.VersionDialog;
import com.synovo.angel.manage.model.IVersionModel;
import com.synovo.angel.manage.model.VersionModel;
import com.synovo.angel.manage.model.VersionResponse;
import com.synovo.bean.APPVersion;
import com.library.net.task.PriorityAsyncTask;

public class VersionPresenter {

	private IVersionModel iVersionModel;
	/**
	 * Null until a check finds a newer version; it is set in onPostExecute on the main thread.
	 */
	private APPVersion appVersion;
	private CallBack callBack;

	public VersionPresenter(CallBack callBack) {
		iVersionModel = new VersionModel();
		this.callBack = callBack;
	}

	public void getVersion() {
		new VersionAsy().execute();
	}

	public void loadVersionAPK() {
		// Returns silently before any successful check has found a newer version.
		if (iVersionModel != null && appVersion != null) {
			iVersionModel.loadVersionAPK(appVersion,
					VersionDialog.createDialog(AngelApplication.getInstance()));
		}
	}

	/**
	 * Drops the callback, so a check still running reports to no one.
	 */
	public void detach() {
		callBack = null;
	}

	private class VersionAsy extends
			PriorityAsyncTask<Void, Void, VersionResponse> {
		@Override
		protected VersionResponse doInBackground(Void... params) {
			// Builds a fresh VersionModel for the lookup rather than using iVersionModel.
			return new VersionModel().getVersion();
		}

		@Override
		protected void onPostExecute(VersionResponse result) {
			// After detach this is null, so the result is discarded and appVersion is not updated.
			if (callBack != null) {
				if (result.isSuccess()) {
					if (result.isNew()) {
						// Kept so loadVersionAPK later downloads exactly this version.
						appVersion = result.getVersion();
						callBack.newVersion(result.getVersion());
					} else {
						// A successful check with no newer version means the installed version is
						// current.
						callBack.currentNewVersion();
					}
				} else {
					callBack.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}

	public interface CallBack {
		public void onFailure(String message);
		public void currentNewVersion();
		public void newVersion(APPVersion appVersion);
	}
}
