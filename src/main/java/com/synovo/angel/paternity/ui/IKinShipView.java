/*
 * View contract for a Child's kin and friend phone lists: it sets and reads both lists, and
 * reports saving, loading, failure and the result of an open/close switch.
 */
package com.synovo.angel.paternity.ui;

import com.synovo.angel.paternity.bean.KinPhone;
import com.synovo.bean.Child;

import java.util.List;

public interface IKinShipView {
	void onFailure(String error);
	
	void setKinFriendPhone(List<KinPhone> kinPhone,List<KinPhone> friendPhone);
	
	List<KinPhone> getKinPhone();
	
	List<KinPhone> getFriendPhone();
	
	boolean isOpenClose();
		
	Child getChild();
	
	void savePhoneSuccess();
	
	void onStartLoad();
	
	void openCloseSuccess(boolean openOrClose);
}
