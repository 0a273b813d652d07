package com.synovo.angel.paternity.adapter;

import android.content.Context;

import com.synovo.angel.paternity.bean.HidenTime;

import java.util.List;

/**
 * The silent periods of one day, in the rows of the GPS work periods.
 */
public class SetHiddenAdapter extends SetTimeAdapter<HidenTime> {

	public SetHiddenAdapter(Context mContext) {
		super(mContext);
	}

	public void addHidenTimeList(List<HidenTime> time) {
		addGpsTimeList(time);
	}

	public void addOneHidenTime(HidenTime time) {
		addOneGpsTime(time);
	}

	public void delOneHidenTime() {
		delOneGpsTime();
	}
}
