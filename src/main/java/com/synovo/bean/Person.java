/*
 * Account record with a local id, a login token, a user number, a phone number, a nickname, and
 * lists of categories, bound Child devices and recent LMessage entries. It does not implement
 * Serializable, and _id has no accessor. Getters return the stored lists themselves, and each list
 * is null until it is set.
 */
package com.synovo.bean;

import java.util.List;

public class Person  {
	/**
	 * 自增
	 */
	public int _id; 
	
	/**
	 * 登录认证字符串
	 */
	public String Token;
	/**
	 * 主键：UserNo/UserPhone
	 */
	public String UserNo;
	/**
	 * 手机号码
	 */
	public String UserPhone;
	/**
	 * 昵称
	 */
	public String nickName;
	
	/**
	 * 分类
	 */
	public List<Classification> Classification;
	/**
	 * 详见设备类列表管理
	 */
	public List<Child> BinDingBabe;
	
	/**
	 * 最新消息，方便进行推送与内容判断，可保留也可即时删除
	 */
	public List<LMessage> GTMessage;
	
	public String getUserPhone() {
		return UserPhone;
	}
	public void setUserPhone(String userPhone) {
		UserPhone = userPhone;
	}
	public String getToken() {
		return Token;
	}
	public void setToken(String token) {
		Token = token;
	}
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public List<Classification> getClassification() {
		return Classification;
	}
	public void setClassification(List<Classification> classification) {
		Classification = classification;
	}
	public List<Child> getBinDingBabe() {
		return BinDingBabe;
	}
	public void setBinDingBabe(List<Child> binDingBabe) {
		BinDingBabe = binDingBabe;
	}
	/**
	 * The accessors are named GTMessages, while the field is GTMessage.
	 */
	public List<LMessage> getGTMessages() {
		return GTMessage;
	}
	public void setGTMessages(List<LMessage> gTMessages) {
		GTMessage = gTMessages;
	}
	
	
	
}
