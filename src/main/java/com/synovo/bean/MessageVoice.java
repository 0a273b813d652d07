/*
 * Message holding a voice url string and a device IMEI.
 */
package com.synovo.bean;

public class MessageVoice {
	public String url;
	public String IMEI;
}
