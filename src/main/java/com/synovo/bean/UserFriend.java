/*
 * Serializable link between a user and a friend, with the friend's nickname, a remark name and a
 * category, each public with a getter and setter.
 */
package com.synovo.bean;

import java.io.Serializable;

public class UserFriend implements Serializable {

	private static final long serialVersionUID = 0x10016L;
	/**
	 * 于老于少的主键...
	 */
	public int _id;
	/**
	 * 老人 UserNo
	 */
	public String userNo;
	/**
	 * 好友 FriendNo
	 */
	public String friendNo;
	/**
	 * 昵称
	 */
	public String nickName;
	/**
	 * 老人昵称备注别名
	 */
	public String remarksName;
	/**
	 * 分类
	 */
	public String classifty;
	/**
	 * Here _id has accessors, unlike in Friend, where it is only a public field.
	 */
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
	public String getFriendNo() {
		return friendNo;
	}
	public void setFriendNo(String friendNo) {
		this.friendNo = friendNo;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	/**
	 * The accessors keep the field's spelling, classifty, as in Friend.
	 */
	public String getClassifty() {
		return classifty;
	}
	public void setClassifty(String classifty) {
		this.classifty = classifty;
	}
	public String getRemarksName() {
		return remarksName;
	}
	public void setRemarksName(String remarksName) {
		this.remarksName = remarksName;
	}
	
	
}
