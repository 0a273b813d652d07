package com.synovo.angel.paternity.bean;

/**
 * One silent period of a day, in the same form as a GPS work period.
 */
public class HidenTime extends GPSTime {

	public HidenTime(String startTime, String endTime, boolean isSelect) {
		super(startTime, endTime, isSelect);
	}
}
