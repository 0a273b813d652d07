package com.synovo.angel.paternity.model;

import com.synovo.angel.paternity.bean.GPSTime;
import com.synovo.bean.Child;

import java.util.List;

public interface IGpsWorktimeModel {

	/**
	 * The periods of day group x (0 Monday to Friday, 1 Saturday, 2 Sunday), or null when the
	 * stored periods can't be read.
	 */
	List<GPSTime> getGpsWorktime(Child child, int x);

	SetGpsTimeResponse setGpsWorktime(Child child);

	SetGpsTimeResponse openGps(Child child);
}
