/*
 * View contract that supplies a new nickname and receives string results.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.base.IViewBase;

public interface IUpdateNick extends IViewBase<String> {
	public String getNick();
}
