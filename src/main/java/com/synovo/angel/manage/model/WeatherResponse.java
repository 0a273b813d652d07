/*
 * Parses weather replies, treating status "1000" as success. jsonToObject sets the inherited
 * isSuccess flag from that status, and Result.isSuccess applies the same test.
 */
package com.synovo.angel.manage.model;

import com.synovo.bean.CityWeather;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class WeatherResponse extends JsonResponse {

	private Result result;

	/**
	 * Call only after a successful parse; with no parsed result this throws a
	 * NullPointerException.
	 */
	public CityWeather getResult() {
		return result.data;
	}

	@Override
	public LResult jsonToObject(int type, Gson gson, String json)
			throws JsonSyntaxException {
		result = gson.fromJson(json, Result.class);
		isSuccess = isOK();
		return result;
	}

	public boolean isOK() {
		return result != null && "1000".equals(result.status);
	}

	@Override
	public String getMemType() {
		return "HTTP";
	}

	class Result extends LResult {
		public String status;
		public CityWeather data;
		public String desc;

		@Override
		public boolean isSuccess() {
			return "1000".equals(status);
		}
	}
}
