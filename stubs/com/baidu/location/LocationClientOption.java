/*
 * Stand-in for the Baidu location SDK (the phone's position, a device that can't be had here):
 * the client reports the fix that a run sets with LocationClient.setFix.
 */
package com.baidu.location;

public class LocationClientOption {
	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
	}
}
