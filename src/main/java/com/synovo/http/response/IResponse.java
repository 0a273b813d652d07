/*
 * Contract for a response that converts JSON into a result and records an ErrorNode when it fails.
 */
package com.synovo.http.response;

import com.synovo.http.errorcode.ErrorCode;
import com.synovo.http.errorcode.ErrorNode;
import com.google.gson.Gson;

public interface IResponse {
	void findError(ErrorCode errorCode, Exception e);

	ErrorNode getErrorNode();

	void jsonToObject(int type, Gson gson, String json,
			ErrorCode errorCode);
}
