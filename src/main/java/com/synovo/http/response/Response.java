/*
 * Base for responses that holds the success flag, the cleaned result JSON and the ErrorNode;
 * subclasses supply the decoder and the memType.
 */
package com.synovo.http.response;

import com.synovo.http.errorcode.ErrorCode;
import com.synovo.http.errorcode.ErrorNode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public abstract class Response<T> implements IResponse {

	protected ErrorNode errorNode;
	protected String resultJson;
	/**
	 * Starts true, so a response counts as successful until a decode or findError call marks it
	 * failed.
	 */
	protected boolean isSuccess = true;

	@Override
	public ErrorNode getErrorNode() {
		return errorNode;
	}

	public String getResultJson() {
		return resultJson;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public abstract String getMemType();

	public abstract T jsonToObject(int type, Gson gson, String json)
			throws JsonSyntaxException;

	@Override
	public void findError(ErrorCode errorCode, Exception e) {
		isSuccess = false;
		errorNode = errorCode.findError(e);
	}
}
