/*
 * Record that is not serializable and ties a user to a fellow user under a category name with a
 * remark name; all four values are public Strings with matching getters and setters.
 */
package com.synovo.bean;

public class Fellow_Classify {
	/**
	 * 记录ID
	 */
	public String UserNo;
	/**
	 * 服务器没有FID,暂且认为：分类ID(ClassifyName) FID+好友ID
	 */
	public String ClassifyName;
	/**
	 * 自增
	 */
	public String FellowUserNo;
	/**
	 * 昵称的备注别名 ,当分类个数则必须填写
	 */
	public String RemarksName;

	public String getUserNo() {
		return UserNo;
	}

	public void setUserNo(String userNo) {
		UserNo = userNo;
	}

	public String getClassifyName() {
		return ClassifyName;
	}

	public void setClassifyName(String classifyName) {
		ClassifyName = classifyName;
	}

	public String getFellowUserNo() {
		return FellowUserNo;
	}

	/**
	 * Stores the given String as is; nothing in this class generates or increments it.
	 */
	public void setFellowUserNo(String fellowUserNo) {
		FellowUserNo = fellowUserNo;
	}

	public String getRemarksName() {
		return RemarksName;
	}

	public void setRemarksName(String remarksName) {
		RemarksName = remarksName;
	}
	
	
}
