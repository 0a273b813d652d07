package com.synovo.angel.manage.model;

import android.app.ProgressDialog;

import com.synovo.bean.APPVersion;

public interface IVersionModel {

	public VersionResponse getViersion();

	public void loadViersionAPK(APPVersion versions, ProgressDialog mProgressDialog);
}
