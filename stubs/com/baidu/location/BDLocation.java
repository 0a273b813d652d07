/*
 * Stand-in for the Baidu location SDK (the phone's position, a device that can't be had here):
 * the client reports the fix that a run sets with LocationClient.setFix.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;

	public BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 10;
	}

	public float getDirection() {
		return 0;
	}
}
