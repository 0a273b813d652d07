/*
 * Checks the server for a newer release and installs it. getVersion fetches the latest version and
 * marks the response new when it outranks the installed version name. loadVersionAPK shows the
 * given progress dialog and downloads the package to a fixed file in external storage, feeding
 * byte counts to the dialog. It closes the dialog on success or failure. A finished download goes
 * to the system installer only when its package name and signature set match the running app;
 * otherwise the file is deleted.
 */
package com.synovo.angel.manage.model;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.angel.utils.Utils;
import com.synovo.bean.APPVersion;
import com.library.HttpUtils;
import com.library.net.ResponseInfo;
import com.library.net.callback.RequestCallBack;
import com.library.net.exception.HttpException;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class VersionModel implements IVersionModel {

	private File rootDir;
	public String fileName = "北斗天使.apk";

	public VersionModel() {
		// Resolved once at construction; with the fixed fileName, every download targets the same
		// path.
		rootDir = Environment.getExternalStorageDirectory();
	}

	@Override
	public VersionResponse getVersion() {
		VersionResponse response = new VersionResponse();
		HttpResponseUtils.getResponseSync(0, "http://service-one.example/WebServiceTheAngel.asmx/GetAPPVersion", response);
		if (response.isSuccess()) {
			String localVer = Utils.getAppVersionName(AngelApplication.getInstance());
			boolean isNew = checkVersion(localVer, response.getVersion().getVersionNo());
			response.setNew(isNew);
		}
		return response;
	}

	// compares versions part by part as integers, a missing part counting as 0
	private boolean checkVersion(String localVer, String version) {
		// For local "1.2" against server "1.2.1", parts 1 and 2 match, then 0 < 1 gives true.
		// "1.10" against "1.9" gives false because 10 > 9 numerically, and equal versions such as
		// "1.0" and "1" give false.
		String[] localVersions = localVer.trim().split("\\.");
		String[] serverVersions = version.trim().split("\\.");
		boolean result = false;
		try {
			for (int i = 0; i < Math.max(localVersions.length, serverVersions.length); i++) {
				// A non-numeric part makes parseInt throw; the empty catch then leaves result
				// false, so no update is offered.
				int local = i < localVersions.length ? Integer.parseInt(localVersions[i]) : 0;
				int server = i < serverVersions.length ? Integer.parseInt(serverVersions[i]) : 0;
				if (local != server) {
					result = local < server;
					break;
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void loadVersionAPK(APPVersion version, final ProgressDialog mProgressDialog) {
		mProgressDialog.show();
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(version.getVersionUrl(), rootDir
				+ File.separator + fileName,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// The byte total replaces the initial maximum of 100, so the bar advances
						// in bytes.
						mProgressDialog.setMax((int) total);
						mProgressDialog.setProgress((int) current);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mProgressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<File> response) {
						mProgressDialog.dismiss();
						// The dialog is closed before the downloaded file is checked.
						installApk(response.result);
					}
				});
	}
	
	private void installApk(File file) {
		if (file == null || !isSignedAsThisApp(file)) {
			if (file != null) {
				file.delete();
			}
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// Starting an activity from the application context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		AngelApplication.getInstance().startActivity(intent);
	}

	private boolean isSignedAsThisApp(File file) {
		AngelApplication app = AngelApplication.getInstance();
		try {
			PackageManager pm = app.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			if (!app.getPackageName().equals(archive.packageName)) {
				return false;
			}
			// Sets make the comparison ignore order and duplicates. An archive that can't be
			// parsed, has no signatures or names another package has already failed above.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


}
