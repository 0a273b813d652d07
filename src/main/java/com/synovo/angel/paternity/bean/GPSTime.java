package com.synovo.angel.paternity.bean;

/**
 * One period of a day, start and end as "HHmm"; isSelect marks it for deletion.
 */
public class GPSTime {
	public String startTime;
	public String endTime;
	public boolean isSelect;

	public GPSTime(String startTime, String endTime, boolean isSelect) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.isSelect = isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
