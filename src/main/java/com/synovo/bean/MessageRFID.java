package com.synovo.bean;

/**
 * action is free text. Codes other than the five listed below are stored unchecked.
 */
public class MessageRFID {
	public int _id;
	public String site;
	/**
	 * 低电 bl  
	 * 进圈 in 
	 * 出圈 out 
	 * 停留 down
	 * 移动 up
	 */
	public String action;
	public String label;
	public String IMEI;
}
