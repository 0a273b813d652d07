package com.synovo.angel.manage.model;

public interface ISettModel {

	void setVoice(boolean isVoice);
	
	void setShake(boolean isShake);
	
	void setUseNO(String useNO);
	
	void setNickName(String nickName);
	
	boolean isVoice();

	boolean isShake() ;

	String getUseNO();

	String getNickName();
	
	UpdateNickResponse changeNickName(String newNickName);
	
	UpdatePwdResponse changePwd(String newPwd);

	public SuggestionResponse suggestion(String content);
}
