/*
 * Update contract: fetch the latest version, then download it while driving a progress dialog.
 */
package com.synovo.angel.manage.model;

import android.app.ProgressDialog;

import com.synovo.bean.APPVersion;

public interface IVersionModel {

	public VersionResponse getVersion();

	public void loadVersionAPK(APPVersion versions, ProgressDialog mProgressDialog);
}
