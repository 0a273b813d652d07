package com.synovo.angel.right.ui;

/**
 * Callbacks that ChildManagePresenter invokes after a child deletion.
 */
public interface IChildManageView {

	void showDelChildSuccess (String message);

	void onFailure(String error);
}
