/*
 * View contract that supplies suggestion text and receives string results.
 */
package com.synovo.angel.manage.presenter;

import com.synovo.angel.base.IViewBase;

public interface ISuggestionView extends IViewBase<String> {
	public String getSuggestion();
}
