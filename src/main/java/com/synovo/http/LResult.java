/*
 * Minimal reply envelope; success means the code equals 200.
 */
package com.synovo.http;

public class LResult {
	public static final int OK_CODE = 200;
	/**
	 * 200:success other:error
	 */
	public int code;
	public String msg;

	public boolean isSuccess() {
		return OK_CODE == code;
	}
}
