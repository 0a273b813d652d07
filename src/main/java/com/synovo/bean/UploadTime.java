/*
 * Serializable upload window with an int model and start and end time strings; Child keeps a list
 * of these.
 */
package com.synovo.bean;

import java.io.Serializable;

public class UploadTime implements Serializable {
	private static final long serialVersionUID = 0x10013L;
	public int model;
	public String sTime;
	public String eTime;
}
