/*
 * Decodes an LResult reply and decides whether it succeeded or which error to report. HTML tags
 * are stripped first. An empty result, a null LResult, a code other than 200, or malformed JSON
 * marks failure.
 */
package com.synovo.http.response;

import android.text.TextUtils;

import com.synovo.http.LResult;
import com.synovo.http.errorcode.ErrorCode;
import com.synovo.http.errorcode.ErrorNode;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public abstract class JsonResponse extends Response<LResult> {

	public static final String TAG = JsonResponse.class.getName();

	@Override
	public void jsonToObject(int type, Gson gson, String json,
			ErrorCode errorCode) {
		resultJson = filterHtml(json);
		if (TextUtils.isEmpty(resultJson)) {
			isSuccess = false;
			errorNode = errorCode.getDefaultErrorNode();
			return;
		}
		try {
			LResult lResult = jsonToObject(type, gson, resultJson);
			isSuccess = lResult != null && lResult.isSuccess();

			// On failure, a server message is used unless it is empty or the literal "null".
			// Otherwise the code is looked up under getMemType, with the default node as fallback.
			// Example: code 500 with msg "null" looks up getMemType() plus "500".
			if (!isSuccess) {
				if (lResult == null) {
					errorNode = errorCode.getDefaultErrorNode();
				} else if (!TextUtils.isEmpty(lResult.msg)
						&& !"null".equals(lResult.msg)) {
					errorNode = new ErrorNode();
					errorNode.ErrorCode = String.valueOf(lResult.code);
					errorNode.ErrorMessage = lResult.msg;
				} else {
					boolean isError = errorCode.findError(getMemType(),
							String.valueOf(lResult.code));
					errorNode = isError ? errorCode.getErrorNode() : errorCode
							.getDefaultErrorNode();
				}
			}
		} catch (JsonSyntaxException e) {
			isSuccess = false;
			errorNode = errorCode.findError(e);
		}

	}

	/**
	 * 过滤所有能过滤的Html标签
	 * 
	 * @param html
	 * @return
	 */
	private String filterHtml(String html) {
		// The regex removes everything from a "<" to the next ">", so text outside tags stays; for
		// example "<p>{}</p>" becomes "{}".
		return TextUtils.isEmpty(html) ? "" : html.replaceAll("</?[^>]+>", "")
				.trim();
	}
}
