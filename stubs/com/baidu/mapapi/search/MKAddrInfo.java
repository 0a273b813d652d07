/*
 * Stand-in for the Baidu search SDK (reverse geocoding is a map service that can't be had here).
 */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
	public static final int MK_REVERSEGEOCODE = 1;
	public int type;
	public GeoPoint geoPt;
	public String strAddr;
}
