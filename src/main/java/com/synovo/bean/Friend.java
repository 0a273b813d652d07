/*
 * Serializable friend entry with a user number, nickname, group name, status code and remark name,
 * each public with a getter and setter.
 */
package com.synovo.bean;

import java.io.Serializable;

public class Friend implements Serializable {

	private static final long serialVersionUID = 0x10004L;
	/**
	 * 自增序号：1开始，return
	 */
	public String UserNo;
	/**
	 * 昵称
	 */
	public String nickName;
	/**
	 * 分组名称
	 */
	public String Classifty;
	/**
	 * 状态0表示正常，1表示静默，2表示删除
	 */
	public int Status;
	/**
	 * 备注名称
	 */
	public String RemarksName;
	
	/**
	 * Local int id with no accessor methods; code reads and writes it as a public field.
	 */
	public int _id;
	
	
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
	/**
	 * The accessors keep the field's spelling, Classifty.
	 */
	public String getClassifty() {
		return Classifty;
	}
	public void setClassifty(String classifty) {
		Classifty = classifty;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getRemarksName() {
		return RemarksName;
	}
	public void setRemarksName(String remarksName) {
		RemarksName = remarksName;
	}
	
	
	
}
