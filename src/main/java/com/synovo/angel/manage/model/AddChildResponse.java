/*
 * Parses the child service replies. The type code chooses the shape: 0 reads a bare result, and 1
 * reads a result with a child list and keeps it for getChildList.
 */
package com.synovo.angel.manage.model;

import com.synovo.bean.Child;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class AddChildResponse extends JsonResponse {

	private ChildResult result;

	@Override
	public LResult jsonToObject(int type, Gson gson, String json)
			throws JsonSyntaxException {
		LResult lResult = null;
		switch (type) {
		case 0:
			lResult = gson.fromJson(json, LResult.class);
			break;
		case 1:
			result = gson.fromJson(json, ChildResult.class);
			lResult = result;
			break;
		// Any other code returns null and stores nothing.
		default:
			break;
		}
		return lResult;
	}

	/**
	 * Never returns null. With no list parsed, or a null data field, it returns a new empty list;
	 * otherwise it returns the parsed list itself.
	 */
	public List<Child> getChildList() {
		if (result != null) {
			if (result.data == null) {
				return new ArrayList<Child>();
			} else {
				return result.data;
			}
		}
		return new ArrayList<Child>();
	}

	@Override
	public String getMemType() {
		return "HTTP";
	}

	class ChildResult extends LResult {
		List<Child> data;
	}

}
