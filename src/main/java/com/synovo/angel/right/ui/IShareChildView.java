package com.synovo.angel.right.ui;

import com.synovo.bean.SharePositionModel;

import java.util.List;

/**
 * Callbacks that ShareChildPresenter invokes after listing, sharing or deleting a shared child.
 */
public interface IShareChildView {
	void showAddShareChild (String message);

	void showDelShareChild(String message);

	void showShareChildList (List<SharePositionModel> list);
	
	void onFailure(String error);
}
