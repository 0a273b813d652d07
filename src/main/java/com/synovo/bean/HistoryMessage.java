package com.synovo.bean;

/**
 * Not Serializable. type and phoneType are plain ints, so unlisted codes are stored unchecked.
 */
public class HistoryMessage {
	/**ID*/
	public int _id;
	public int inOut;
	public String json;
	/**
	 * 1：消息 2：警告 3：公告
	 */
	public int type;
	public String time;
	public String name;
	public String msg;
	/**
	 * 0:android 1:ios
	 */
	public int phoneType;
}
