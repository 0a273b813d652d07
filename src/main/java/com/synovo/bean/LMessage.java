/*
 * Message record holding an int id, a type code, time text and the original data string.
 */
package com.synovo.bean;

public class LMessage {
	
	public int _id;
	/**
	 * 1:定位 2：状态
	 */
	public int type;
	public String time;
	public String originalData;
	
}
