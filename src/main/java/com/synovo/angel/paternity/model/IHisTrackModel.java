package com.synovo.angel.paternity.model;

public interface IHisTrackModel {

	/**
	 * IMEI, start and end time.
	 */
	MapFragmentResponse getHisLocByTime(String... loc);

	/**
	 * The old and the corrected location as JSON.
	 */
	MapFragmentResponse correctLac(String... loc);
}
