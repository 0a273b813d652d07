/*
 * Serializable location report for a device. It holds raw and corrected longitude and latitude, a
 * time, a type, power and a description, all as Strings, so no numeric conversion happens here.
 * The four-argument constructor sets only IMEI, longitude, latitude and insert time, and the
 * no-argument one leaves every field null or zero. Power and _id have no accessors and are used as
 * public fields.
 */
package com.synovo.bean;

import java.io.Serializable;

public class Location implements Serializable {
	
	private static final long serialVersionUID = 0x10008L;
	/**
	 * A String id with accessors, separate from the int _id near the end of the class.
	 */
	public String ID;
	/**
	 * 序列号
	 */
	public String IMEI;
	/**
	 * 经度偏差值
	 */
	public String longitude;
	/**
	 * 纬度
	 */
	public String latitude;
	/**
	 * 时间
	 */
	public String InsertTime;
	/**
	 * 定位类型
	 */
	public String IndexType;
	/**
	 * 电量
	 */
	public String Power;
	/**
	 * 纠偏
	 */
	public String desc;
	/**
	 * 经度纠偏
	 */
	public String CorrectLongitude;
	/**
	 * 纬度纠偏
	 */
	public String CorrectLatitude;
	
	public int _id;
	
	/**
	 * Corrected coordinates, type, power and description stay null until they are set.
	 */
	public Location(String iMEI, String longitude, String latitude,
			String insertTime) {
		super();
		IMEI = iMEI;
		this.longitude = longitude;
		this.latitude = latitude;
		this.InsertTime = insertTime;
	}
	public Location() {
		super();
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getInsertTime() {
		return InsertTime;
	}
	public void setInsertTime(String insertTime) {
		InsertTime = insertTime;
	}
	public String getIndexType() {
		return IndexType;
	}
	public void setIndexType(String indexType) {
		IndexType = indexType;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getCorrectLongitude() {
		return CorrectLongitude;
	}
	public void setCorrectLongitude(String correctLongitude) {
		CorrectLongitude = correctLongitude;
	}
	public String getCorrectLatitude() {
		return CorrectLatitude;
	}
	public void setCorrectLatitude(String correctLatitude) {
		CorrectLatitude = correctLatitude;
	}
	
	
	
}
