/*
 * Mutable integer x, y point; TouchView adds one for each touch event.
 */
package com.synovo.bean;

public class Geo {

    public int x;
	public int y;

	public Geo(int x, int y) {
		super();
		this.x = x;
		this.y = y;
	}

	public Geo(){}
}
