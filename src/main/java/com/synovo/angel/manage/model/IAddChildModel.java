/*
 * Child operations, each returning the parsed service reply with its success state.
 */
package com.synovo.angel.manage.model;

import com.synovo.bean.Child;

public interface IAddChildModel {
	
	public AddChildResponse addChild(Child child);

	public AddChildResponse updateChild(Child child);
	
	public AddChildResponse getTerminalList(String userNo);
}
