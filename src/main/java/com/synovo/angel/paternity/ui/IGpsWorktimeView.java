/*
 * Declares the view contract for GPS time slots kept in three day groups (weekdays, Saturday,
 * Sunday). Each group has its own ListView, its own SetTimeAdapter, and add and delete callbacks,
 * plus hooks for time and status changes.
 */
package com.synovo.angel.paternity.ui;

import android.widget.ListView;

import com.synovo.angel.base.IViewBase;
import com.synovo.angel.paternity.adapter.SetTimeAdapter;
import com.synovo.angel.paternity.bean.GPSTime;

public interface IGpsWorktimeView extends IViewBase<String>{
	ListView getWorktimeList();
	
	ListView getSundayTimeList();
	
	ListView getSaturdayTimeList();
	
	SetTimeAdapter getAdapter();
	
	SetTimeAdapter getSaturdayAdapter();
	
	SetTimeAdapter getSundayAdapter();
	
	void onTimeChange();
	
	void addOneGpsTime(GPSTime gpsTime);
	
	void addOneSundayGpsTime(GPSTime gpsTime);
	
	void addOneSaturdayGpsTime(GPSTime gpsTime);
	
	void delOneGpsTime();
	
	void delSaturdayGpsTime();
	
	void delSundayGpsTime();
	
	void  changeGpsStatus();
}
