/*
 * Serializable record of a shared position: the owning user number, the user number whose position
 * is shared, a nickname and a device IMEI, each public with a getter and setter.
 */
package com.synovo.bean;

import java.io.Serializable;

public class SharePositionModel implements Serializable{
	private static final long serialVersionUID = 0x10010L;
	public String UserNo;
	/**
	 * UserNo分享的用户ID
	 */
	public String SharePositionOfUserNo;
	/**
	 * 昵称
	 */
	public String NickName;
	/**
	 * Held as a String with no format check.
	 */
	public String IMEI;
	
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public String getSharePositionOfUserNo() {
		return SharePositionOfUserNo;
	}
	public void setSharePositionOfUserNo(String sharePositionOfUserNo) {
		SharePositionOfUserNo = sharePositionOfUserNo;
	}
	public String getNickName() {
		return NickName;
	}
	public void setNickName(String nickName) {
		NickName = nickName;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	
	
}
