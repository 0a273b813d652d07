/*
 * View callbacks for SMS sending, code checking and password update, with onSuccess types 0, 1 and
 * 2.
 */
package com.synovo.angel.user.presenter;

public interface IForPWDView {
	String getMobile();

	String getNewPWD();

	void onFailure(String error);

	void onSuccess(int type, String message);

	String getValidateNo();

	void onStartLoad();
}
