/*
 * View for registration: supplies the three input values and receives progress, success, failure
 * and error-dialog callbacks.
 */
package com.synovo.angel.user.presenter;

import com.synovo.angel.base.IViewBase;

public interface IRegistView extends IViewBase<String>{

	void showErrorDialog(String errorTitle, String errorMsg);

	String getDeviceNoValue();

	String getRegisNoValue();

	String getImeiValue();
	 
}
