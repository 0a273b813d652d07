package com.library.net;

/**
 * What a finished request hands to RequestCallBack.onSuccess.
 */
public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
