/*
 * Serializable profile and settings of one bound device user. Identity fields, the device code,
 * phone numbers, a password and device settings such as hidden times, upload interval, GPS work
 * times and Bluetooth details are public fields, mostly Strings with no parsing or checks, plus a
 * list of UploadTime windows. Each field except the serial id also has a getter and setter that
 * reach the same value. The ten-argument constructor fills only identity and contact fields, and
 * the no-argument one leaves everything null, zero or false.
 */
package com.synovo.bean;

import java.io.Serializable;
import java.util.List;

public class Child implements Serializable {
	private static final long serialVersionUID = 0x10002L;
	/**
	 * ID : 绑定ID
	 */
	public int _id;
	public String UserNo;
	public String Nickname;
	/**
	 * Held as a boolean, so its getter is isSex under JavaBean naming, not getSex.
	 */
	public boolean Sex;
	public String Birthday;
	/**
	 * Height and weight are Strings, so units and number format are up to whoever fills them.
	 */
	public String Stature;
	public String Weight;
	public int HeadType;
	public String Face;
	/**
	 * IMIE : 设备码
	 */
	public String IMIE;
	public String Mobile;
	public int BindType;
	public String Password;
	/**
	 * Held as a single String; no number format is checked here.
	 */
	public String FamilyPhone;
	/**
	 * 工作时间从OO：OO开始 总时段为1440 隐藏时段2.1-4.2
	 */
	public String HiddenTimes;
	/**
	 * 电话本
	 */
	public String FriendsPhone;
	/**
	 * 4小时30分钟更新一次
	 */
	public String UploadInterval;
	/**
	 * GPSWorkTimes and UploadSpan are free Strings, and their format is not checked here.
	 */
	public String GPSWorkTimes;
	public String UploadSpan;
	public String BlueTooth;
	/**
	 * 默认出2
	 */
	public String TerType;
	public String CallAllow;
	/**
	 * 默认开1
	 */
	public String HDTSwitch;
	/**
	 * 0关闭1开启
	 */
	public String GPSWorkSwitch;
	
	public String BlueToothMAC;
	public String BlueToothName;
	
	/**
	 * Stays null until set; the getter returns this same list, so edits made through it change
	 * this Child.
	 */
	public List<UploadTime> UpLoadTimeList;

	public List<UploadTime> getUpLoadTimeList() {
		return UpLoadTimeList;
	}
	public void setUpLoadTimeList(List<UploadTime> upLoadTimeList) {
		UpLoadTimeList = upLoadTimeList;
	}

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	
	public String getUserNo() {
		return UserNo;
	}
	public void setUserNo(String userNo) {
		UserNo = userNo;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public boolean isSex() {
		return Sex;
	}
	public void setSex(boolean sex) {
		Sex = sex;
	}
	public String getBirthday() {
		return Birthday;
	}
	public void setBirthday(String birthday) {
		Birthday = birthday;
	}
	public String getStature() {
		return Stature;
	}
	public void setStature(String stature) {
		Stature = stature;
	}
	public String getWeight() {
		return Weight;
	}
	public void setWeight(String weight) {
		Weight = weight;
	}
	public int getHeadType() {
		return HeadType;
	}
	public void setHeadType(int headType) {
		HeadType = headType;
	}
	public String getFace() {
		return Face;
	}
	public void setFace(String face) {
		Face = face;
	}
	/**
	 * The IMIE accessors keep the field's spelling, so code must call getIMIE and setIMIE.
	 */
	public String getIMIE() {
		return IMIE;
	}
	public void setIMIE(String iMIE) {
		IMIE = iMIE;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public int getBindType() {
		return BindType;
	}
	public void setBindType(int bindType) {
		BindType = bindType;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public String getFamilyPhone() {
		return FamilyPhone;
	}
	public void setFamilyPhone(String familyPhone) {
		FamilyPhone = familyPhone;
	}
	public String getHiddenTimes() {
		return HiddenTimes;
	}
	public void setHiddenTimes(String hiddenTimes) {
		HiddenTimes = hiddenTimes;
	}
	public String getFriendsPhone() {
		return FriendsPhone;
	}
	public void setFriendsPhone(String friendsPhone) {
		FriendsPhone = friendsPhone;
	}
	public String getUploadInterval() {
		return UploadInterval;
	}
	public void setUploadInterval(String uploadInterval) {
		UploadInterval = uploadInterval;
	}
	public String getGPSWorkTimes() {
		return GPSWorkTimes;
	}
	public void setGPSWorkTimes(String gPSWorkTimes) {
		GPSWorkTimes = gPSWorkTimes;
	}
	public String getUploadSpan() {
		return UploadSpan;
	}
	public void setUploadSpan(String uploadSpan) {
		UploadSpan = uploadSpan;
	}
	public String getBlueTooth() {
		return BlueTooth;
	}
	public void setBlueTooth(String blueTooth) {
		BlueTooth = blueTooth;
	}
	public String getTerType() {
		return TerType;
	}
	public void setTerType(String terType) {
		TerType = terType;
	}
	public String getCallAllow() {
		return CallAllow;
	}
	public void setCallAllow(String callAllow) {
		CallAllow = callAllow;
	}
	public String getHDTSwitch() {
		return HDTSwitch;
	}
	public void setHDTSwitch(String hDTSwitch) {
		HDTSwitch = hDTSwitch;
	}
	public String getGPSWorkSwitch() {
		return GPSWorkSwitch;
	}
	public void setGPSWorkSwitch(String gPSWorkSwitch) {
		GPSWorkSwitch = gPSWorkSwitch;
	}
	public String getBlueToothMAC() {
		return BlueToothMAC;
	}
	public void setBlueToothMAC(String blueToothMAC) {
		BlueToothMAC = blueToothMAC;
	}
	public String getBlueToothName() {
		return BlueToothName;
	}
	public void setBlueToothName(String blueToothName) {
		BlueToothName = blueToothName;
	}
	/**
	 * Sets the ten identity and contact fields; all settings, BindType, Password and _id keep
	 * their defaults.
	 */
	public Child(String userNo, String nickname, boolean sex,
			String birthday, String stature, String weight, int headType,
			String face, String iMIE, String mobile) {
		super();
		UserNo = userNo;
		Nickname = nickname;
		Sex = sex;
		Birthday = birthday;
		Stature = stature;
		Weight = weight;
		HeadType = headType;
		Face = face;
		IMIE = iMIE;
		Mobile = mobile;
	}
	/**
	 * Leaves every field at its default, for code that fills the object field by field.
	 */
	public Child() {
		super();
	}
	
}
