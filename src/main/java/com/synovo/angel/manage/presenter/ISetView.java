/*
 * Receives the stored settings values that SetPresenter.getPerson pushes into it.
 */
package com.synovo.angel.manage.presenter;

public interface ISetView {
	public void setUserNo(String userNo);
	
	public void setVoice(boolean isVoice);
	public void setShake(boolean isShake);
	
	public void setNickName(String nickName);
}
