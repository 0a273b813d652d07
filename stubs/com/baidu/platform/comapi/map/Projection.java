/*
 * Stand-in for the Baidu map SDK (a map renderer, which can't be had here): only the members the
 * app calls, keeping their state so that the app's code runs; nothing is drawn.
 */
package com.baidu.platform.comapi.map;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Pixels of the map view to points: the view's centre is the map's centre, and each zoom level
 * halves the span of a pixel.
 */
public class Projection {
	private final MapView mapView;

	public Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getController().getCenter();
		double e6PerPixel = 360e6 / (256 * Math.pow(2, mapView.getController().getZoom()));
		return new GeoPoint((int) (center.getLatitudeE6() - (y - mapView.getHeight() / 2) * e6PerPixel),
				(int) (center.getLongitudeE6() + (x - mapView.getWidth() / 2) * e6PerPixel));
	}
}
