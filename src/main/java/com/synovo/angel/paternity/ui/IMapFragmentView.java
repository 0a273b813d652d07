/*
 * View contract for a map screen that takes Location lists for history and overlays, plus loading
 * and plain messages.
 */
package com.synovo.angel.paternity.ui;

import com.synovo.angel.base.IViewBase;
import com.synovo.bean.Location;

import java.util.List;

public interface IMapFragmentView extends IViewBase<String> {
	void initHisLoc(List<Location> locals);

	void initOverlay(List<Location> locals);

	void onStartLoad(String message);

	void onShowMessage(String message);
}
