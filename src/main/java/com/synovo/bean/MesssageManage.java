/*
 * Message record with content, receiver and sender numbers, a time, a unique management id, the
 * sender's name and an int type. The five-argument constructor and the getter and setter pairs
 * cover only content, receiver, sender, time and id. FromName, type and _id are reached only as
 * public fields.
 */
package com.synovo.bean;

public class MesssageManage {
	/**
	 * 自增长 ，下次取最大值
	 */
	public int _id;
	/**
	 * 消息内容
	 */
	public String Content;
	/**
	 * 消息接收者UserNo
	 */
	public String UserNo;
	/**
	 * 消息来源UserNo
	 */
	public String FromUserNo;
	/**
	 * 时间
	 */
	public String Time;
	/**
	 * 消息管理唯一码
	 */
	public String MessageManageID;
	/*用于接收 添加好友消息*/
	public String FromName;
	
	/**
	 * No values for type are defined here, and any int is stored.
	 */
	public int type;
	
	
	
	
		/**
		 * Leaves all fields null or zero.
		 */
		public MesssageManage() {
		super();
		
	}
		/**
		 * 
		 * @param content 消息内容
		 * @param userNo 消息接收者UserNo
		 * @param fromUserNo  消息来源UserNo
		 * @param time  时间
		 * @param messageManageID  消息管理唯一码
		 */
		public MesssageManage(String content, String userNo, String fromUserNo,
			String time, String messageManageID) {
		super();
		Content = content;
		UserNo = userNo;
		FromUserNo = fromUserNo;
		Time = time;
		MessageManageID = messageManageID;
	}
		public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public String getFromUserNo() {
		return FromUserNo;
	}
	public void setFromUserNo(String fromUserNo) {
		FromUserNo = fromUserNo;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getMessageManageID() {
		return MessageManageID;
	}
	public void setMessageManageID(String messageManageID) {
		MessageManageID = messageManageID;
	}
		
	
}
