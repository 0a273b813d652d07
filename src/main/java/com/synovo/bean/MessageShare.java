/*
 * Serializable shared post with the author's number and nickname, content, time, title and an int
 * Praise value.
 */
package com.synovo.bean;

import java.io.Serializable;

public class MessageShare implements Serializable {
	private static final long serialVersionUID = 0x2L;
	public int _id;
	public String UserNo;
	public String NickName;
	/**
	 * 转载后图片地址不存在
	 */
	public String ScContent;
	public String ScTime;
	public String ScTitle;
	public int Praise;
}
