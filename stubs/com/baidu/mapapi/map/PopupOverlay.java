/*
 * Stand-in for the Baidu map SDK (a map renderer, which can't be had here): only the members the
 * app calls, keeping their state so that the app's code runs; nothing is drawn.
 */
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Keeps the view it shows; getView() is null while hidden.
 */
public class PopupOverlay extends Overlay {
	private View view;

	public PopupOverlay(MapView mapView, PopupClickListener listener) {
	}

	public void showPopup(View view, GeoPoint point, int yOffset) {
		this.view = view;
	}

	public void hidePop() {
		view = null;
	}

	public View getView() {
		return view;
	}
}
