/*
 * Stand-in for the Baidu location SDK (the phone's position, a device that can't be had here):
 * the client reports the fix that a run sets with LocationClient.setFix.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
