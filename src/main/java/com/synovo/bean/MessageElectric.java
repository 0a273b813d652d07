/*
 * Message pairing a description string with a device IMEI.
 */
package com.synovo.bean;

public class MessageElectric {
	/**
	 * 描述
	 */
	public String site;
	public String IMEI;
}
