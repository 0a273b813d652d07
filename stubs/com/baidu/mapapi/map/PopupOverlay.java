/*
 * Stand-in for the Baidu map SDK (a map renderer, which can't be had here): only the members the
 * app calls, keeping their state so that the app's code runs; nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Is on the map, keeping the view it shows, from showPopup until hidePop.
 */
public class PopupOverlay extends Overlay {
	private final MapView mapView;
	private View view;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
		this.mapView = mapView;
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		this.view = view;
		if (!mapView.getOverlays().contains(this)) {
			mapView.getOverlays().add(this);
		}
	}

	public void hidePop() {
		view = null;
		mapView.getOverlays().remove(this);
	}

	public View getView() {
		return view;
	}
}
