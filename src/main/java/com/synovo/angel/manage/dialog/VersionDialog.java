/*
 * Builds the two dialogs of the app-update flow: a prompt listing what the new version changes,
 * and a horizontal progress dialog for the download. showVersionDialog joins the version's change
 * lines into one message and hands it to DialogUtils for the layout and buttons. It then sets how
 * the prompt may be closed. createDialog returns a progress dialog that is not yet shown;
 * VersionModel.loadVersionAPK shows it and drives it.
 */
package com.synovo.angel.manage.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.synovo.angel.R;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.bean.APPVersion;

public class VersionDialog {

	public static Dialog showVersionDialog(Context context, APPVersion version,DialogInterface.OnClickListener onClickListener,boolean isSys) {
		StringBuffer sb = new StringBuffer();
        // Each line gets a trailing newline, so ["Fix A", "Fix B"] becomes "Fix A\nFix B\n"; an
        // empty list gives an empty message.
        for(String s : version.getContentList()){
        	sb.append(s+"\n");
        }
		final CustomDialog  customDialog = DialogUtils.createVersionDialog(context,context.getString(R.string.version_new), sb.toString(),onClickListener,isSys);
		// Only an isForce of exactly "1" makes the prompt non-cancelable; a null value would throw
		// here.
		if(version.getIsForce().equals("1")){
			customDialog.setCancelable(false);
		}else{
			customDialog.setCancelable(true);			
		}
		customDialog.setCanceledOnTouchOutside(false);
		// A key listener that returns true consumes the key before the dialog's own handling, so
		// back never closes either dialog.
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// swallow the back key
				return keyCode == KeyEvent.KEYCODE_BACK;
			}

		});
		return customDialog;
	}
	
	public static ProgressDialog createDialog(Context context) {
		ProgressDialog mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(context.getString(R.string.version_new_load));
		mProgressDialog.setIndeterminate(false);
		// Starts at 100 only until the download's first progress callback replaces it with the
		// byte total.
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setCanceledOnTouchOutside(false);
		// The system-alert window type lets the dialog appear over other windows without an
		// Activity; Android requires the overlay permission for it.
		mProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_BACK;
			}

		});
		return mProgressDialog;
	}
	
}
