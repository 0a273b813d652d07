package com.synovo.bean;

/**
 * A stored system message; the table is cleared when another user signs in.
 */
public class SystemMsg {
	public int _id;
	public String Content;
}
