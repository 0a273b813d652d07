package com.synovo.bean;

/**
 * The 0–3 code list sits on UserNo, which is a String, so the codes compare as text, not numbers.
 */
public class MessageSystem {

	/**
	 * 公共消息 0
	 * 个人消息 1
	 * 预警信息 2
	 * 设备消息 3
	 */
	public String UserNo;
	public String Content;
}
