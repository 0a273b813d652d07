/*
 * Fragment counterpart of the activity base: one Toast, created on first use against the host
 * activity, is reused so each message replaces the last.
 */
package com.synovo.angel.base;

import android.support.v4.app.Fragment;
import android.widget.Toast;

public class BaseFragment extends Fragment {

	/**
	 * 全局的Toast
	 */
	private Toast mToast = null;

	/**
	 * 父类显示Toast时只需要调用showToast(string)即可。
	 */
	public void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();

	}

	public void showToast(int msg) {
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
		}
		mToast.setText(msg);
		mToast.show();
	}
}
