/*
 * Activity base that shows short toasts through one reused Toast, so a new message replaces the
 * text on screen rather than queuing another toast.
 */
package com.synovo.angel.base;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

	/**
	 * 全局的Toast
	 */
	private Toast mToast = null;
	/**
	 * 父类显示Toast时只需要调用showToast(string)即可。
	 */
	public void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();

	}
	
	public void showToast(int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();
	}
}
