/*
 * Serializable Bluetooth message naming who adds, who is added and the device IMEI.
 */
package com.synovo.bean;

import java.io.Serializable;

public class MessageBlueTooth implements Serializable{
	private static final long serialVersionUID = 0x10000L;
	public int _id;
	/**
	 * 添加人
	 */
	public String to;
	/**
	 * 被添加人
	 */
	public String from;
	public String IMEI;
	
	
}
