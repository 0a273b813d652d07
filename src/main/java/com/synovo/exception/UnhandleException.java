/*
 * Unchecked exception that wraps a cause or a message; SessionService throws it when no
 * application context has been set.
 */
package com.synovo.exception;

public class UnhandleException extends RuntimeException {

	private static final long serialVersionUID = -1674967178849195342L;

	public UnhandleException(Throwable throwable) {
		super(throwable);
	}

	public UnhandleException(String causeStr) {
		super(causeStr);
	}
}
