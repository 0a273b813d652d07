/*
 * Add-child view contract that adds a loading callback taking message text.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.base.IViewBase;

public interface IAddChildView extends IViewBase<String> {
	public void onStartLoad(String message);
}
