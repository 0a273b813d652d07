/*
 * View contract that supplies a new password and receives string results.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.base.IViewBase;

public interface IUpdatePwd extends IViewBase<String> {
	public String getPwd();
}
