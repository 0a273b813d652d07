/*
 * Plain holder of default, data, HTTP and I/O error message strings and an int raw.
 */
package com.synovo.bean;

/**
 * 错误码配置
 */
public class ErrorCodeConfig {
	String TAG = "ErrorCode";
	public String defaultMsg;
	public String dataException;
	public String httpException;
	public String ioException;
	//默认配置raw
	public int raw;
}
