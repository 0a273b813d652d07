/*
 * Declares the view contract for HidenTime slots in three day groups (weekdays, Saturday, Sunday).
 * Each group has a ListView, a SetHiddenAdapter, and add and delete callbacks, plus hooks for time
 * and status changes. It has the same shape as the GPS time contract, with different types.
 */
package com.synovo.angel.paternity.ui;

import android.widget.ListView;

import com.synovo.angel.base.IViewBase;
import com.synovo.angel.paternity.adapter.SetHiddenAdapter;
import com.synovo.angel.paternity.bean.HidenTime;

public interface IXSKHiddenView extends IViewBase<String> {
	ListView getWorktimeList();
	
	ListView getSundayTimeList();
	
	ListView getSaturdayTimeList();
	
	SetHiddenAdapter getAdapter();
	
	SetHiddenAdapter getSaturdayAdapter();
	
	SetHiddenAdapter getSundayAdapter();
	
	void onTimeChange();
	
	void addOneHidenTime(HidenTime hidenTime);
	
	void addOneSundayHidenTime(HidenTime hidenTime);
	
	void addOneSaturdayHidenTime(HidenTime hidenTime);
	
	void delOneHidenTime();
	
	void delSaturdayHidenTime();
	
	void delSundayHidenTime();
	
	void  changeHidenStatus();
}
