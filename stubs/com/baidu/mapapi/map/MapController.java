/*
 * Stand-in for the Baidu map SDK (a map renderer, which can't be had here): only the members the
 * app calls, keeping their state so that the app's code runs; nothing is drawn.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint center = new GeoPoint(39915000, 116404000);
	private float zoom = 12;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public GeoPoint getCenter() {
		return center;
	}

	public void enableClick(boolean enable) {
	}

	public float setZoom(float level) {
		zoom = Math.max(3, Math.min(19, level));
		return zoom;
	}

	public float getZoom() {
		return zoom;
	}

	public boolean zoomIn() {
		return setZoom(zoom + 1) == zoom;
	}

	public boolean zoomOut() {
		return setZoom(zoom - 1) == zoom;
	}

	/**
	 * The zoom at which the span, in degrees scaled by 1E6, fills about 256 pixels.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int span = Math.max(Math.max(latSpanE6, lonSpanE6), 1);
		setZoom((float) Math.floor(Math.log(360e6 / span) / Math.log(2)));
	}
}
