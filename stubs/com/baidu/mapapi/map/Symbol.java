/*
 * Stand-in for the Baidu map SDK (a map renderer, which can't be had here): only the members the
 * app calls, keeping their state so that the app's code runs; nothing is drawn.
 */
package com.baidu.mapapi.map;

public class Symbol {

	public void setSurface(Color color, int status, int lineWidth, Stroke stroke) {
	}

	public void setLineSymbol(Color color, int lineWidth) {
	}

	public class Color {
		public int red;
		public int green;
		public int blue;
		public int alpha;

		public Color() {
		}

		public Color(int argb) {
			alpha = argb >>> 24;
			red = (argb >> 16) & 0xFF;
			green = (argb >> 8) & 0xFF;
			blue = argb & 0xFF;
		}
	}

	public static class Stroke {
		public Stroke(int width, Color color) {
		}
	}
}
