/*
 * Serializable request to add a contact, naming the user to add, the target category, the user who
 * adds, two remark names and who started the request. Fields are public and also have getters and
 * setters, so both routes read and write the same values.
 */
package com.synovo.bean;

import java.io.Serializable;

public class AddPerson implements Serializable {
	private static final long serialVersionUID = 0x10101L;
	public int _id;
	//我需要加谁,谁->userNo
	public String userNo;
	//添加哪个分类,ClassifyName
	public String classifyName;
	//谁加我,好友-> FellowUserNo
	public String fellowUserNo;
	//备注名称
	public String remarksName;
	
	//0：默认是对方发起 1：是自己发起
	public int addType;
	public String userRemarksName;

	public String getUserRemarksName() {
		return userRemarksName;
	}
	public void setUserRemarksName(String userRemarksName) {
		this.userRemarksName = userRemarksName;
	}
	/**
	 * Any int is stored; nothing here limits addType to the 0 and 1 its comment defines.
	 */
	public int getAddType() {
		return addType;
	}
	public void setAddType(int addType) {
		this.addType = addType;
	}
	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getUserNo() {
		return userNo;
	}
	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}
	public String getClassifyName() {
		return classifyName;
	}
	public void setClassifyName(String classifyName) {
		this.classifyName = classifyName;
	}
	public String getFellowUserNo() {
		return fellowUserNo;
	}
	public void setFellowUserNo(String fellowUserNo) {
		this.fellowUserNo = fellowUserNo;
	}
	public String getRemarksName() {
		return remarksName;
	}
	public void setRemarksName(String remarksName) {
		this.remarksName = remarksName;
	}
	
}
