package com.synovo.bean;

/**
 * A point in degrees scaled by 1E6: x the latitude, y the longitude.
 */
public class Point {
	public int x;
	public int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * True when the point lies inside the polygon, by counting the edges a ray from it crosses.
	 */
	public static boolean inPolygon(Point point, Point[] polygon) {
		boolean inside = false;
		for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
			Point a = polygon[i];
			Point b = polygon[j];
			if ((a.y > point.y) != (b.y > point.y)
					&& point.x < (double) (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x) {
				inside = !inside;
			}
		}
		return inside;
	}
}
