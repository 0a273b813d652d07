package com.synovo.bean;

/**
 * The fields of UpdateUser's Json; a field left null is not changed.
 */
public class UpadteUser {
	public String UserNo;
	public String NickName;
	public String Pwd;

	public void setUserNo(String userNo) {
		UserNo = userNo;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public void setPwd(String pwd) {
		Pwd = pwd;
	}
}
