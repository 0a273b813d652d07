/*
 * Parses the version reply into a result whose data holds the release details, kept for
 * getVersion. The isNew flag starts false and is set by VersionModel only after a successful
 * fetch.
 */
package com.synovo.angel.manage.model;

import com.synovo.bean.APPVersion;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class VersionResponse extends JsonResponse {

	private APPVersion version;

	private boolean isNew = false;

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public APPVersion getVersion() {
		return version;
	}

	@Override
	public LResult jsonToObject(int type, Gson gson, String json)
			throws JsonSyntaxException {
		Result result = gson.fromJson(json, Result.class);
		// Gson returns null for an empty body, which leaves version null.
		if(result!=null){
			version = result.data;
		}
		return result;
	}

	@Override
	public String getMemType() {
		return "HTTP";
	}

	class Result extends LResult {

		APPVersion data;
	}

}
