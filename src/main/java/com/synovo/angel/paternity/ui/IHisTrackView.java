/*
 * View contract that receives historical Location points to display and a loading message.
 */
package com.synovo.angel.paternity.ui;

import com.synovo.angel.base.IViewBase;
import com.synovo.bean.Location;

import java.util.List;

public interface IHisTrackView extends IViewBase<String> {
	void initHisLoc(List<Location> locations);

	void onStartLoad(String message);
}
