package com.synovo.angel.user.bean;

/**
 * AddSuggestion's Json: who wrote it, the text and when.
 */
public class Suggestion {
	public String UserNo;
	public String SuggestionName;
	public String SugTime;

	public void setUserNo(String userNo) {
		UserNo = userNo;
	}

	public void setSuggestionName(String suggestionName) {
		SuggestionName = suggestionName;
	}

	public void setSugTime(String sugTime) {
		SugTime = sugTime;
	}
}
