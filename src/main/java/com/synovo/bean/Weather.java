/*
 * Serializable one-day weather record whose date, temperatures, wind and type are all Strings and
 * are not parsed here.
 */
package com.synovo.bean;

import java.io.Serializable;

public class Weather implements Serializable {

	private static final long serialVersionUID = 16L;
	/**
	 * 日期 
	 */
	public String date;
	/**
	 * 最高温度
	 */
	public String high;
	/**
	 * 最低温度
	 */
	public String low;
	/**
	 * 风力
	 */
	public String fengli;
	/**
	 * 风向
	 */
	public String fengxiang;
	/**
	 * 天气类型
	 */
	public String type;
	
}
