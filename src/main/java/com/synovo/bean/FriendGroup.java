/*
 * Serializable pairing of a user number with a group name plus an int _id; each public field also
 * has a getter and setter.
 */
package com.synovo.bean;

import java.io.Serializable;

public class FriendGroup implements Serializable{
	private static final long serialVersionUID = 0x10006L;
	public int _id;
	public String userNo;
	public String groupname;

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

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

}
