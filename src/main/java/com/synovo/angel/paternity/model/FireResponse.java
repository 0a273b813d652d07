/*
 * Response handler that parses every reply as a plain LResult, ignoring the type code, and returns
 * "HTTP" from getMemType.
 */
package com.synovo.angel.paternity.model;

import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class FireResponse extends JsonResponse {

	@Override
	public LResult jsonToObject(int type, Gson gson, String json) throws JsonSyntaxException {
		return gson.fromJson(json, LResult.class);
	}

	@Override
	public String getMemType() {
		return "HTTP";
	}

}
