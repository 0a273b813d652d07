/*
 * Settings contract: local notification flags and user fields, plus three server calls for
 * nickname, password and suggestion, each returning the parsed reply.
 */
package com.synovo.angel.manage.model;

public interface ISettModel {

	void setVoice(boolean isVoice);
	
	void setShake(boolean isShake);
	
	void setUserNo(String userNo);
	
	void setNickName(String nickName);
	
	boolean isVoice();

	boolean isShake() ;

	String getUserNo();

	String getNickName();
	
	UpdateNickResponse changeNickName(String newNickName);
	
	UpdatePwdResponse changePwd(String newPwd);

	public SuggestionResponse suggestion(String content);
}
