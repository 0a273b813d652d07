package com.library.net.exception;

/**
 * A request that failed: no connection, or a status of 300 or more (then getExceptionCode()).
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;
	private int exceptionCode;

	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
