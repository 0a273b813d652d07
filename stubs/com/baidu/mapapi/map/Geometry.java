/*
 * Stand-in for the Baidu map SDK (a map renderer, which can't be had here): only the members the
 * app calls, keeping their state so that the app's code runs; nothing is drawn.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A circle (its centre; the radius is in metres), a polygon or a polyline.
 */
public class Geometry {
	private GeoPoint[] points;

	public void setCircle(GeoPoint center, int radius) {
		this.points = new GeoPoint[] { center };
	}

	public void setPolygon(GeoPoint[] points) {
		this.points = points;
	}

	public void setPolyLine(GeoPoint[] points) {
		this.points = points;
	}

	public GeoPoint[] getPoints() {
		return points;
	}
}
