/*
 * Holds user settings in two places. The sound and shake flags, the nickname and the password are
 * kept in shared preferences, while the user number and nickname are read from and written to the
 * application's in-memory person. The three server calls post JSON under the "Json" field and read
 * the response right after. They change local state only when the reply reports success.
 */
package com.synovo.angel.manage.model;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.user.bean.Suggestion;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.UpadteUser;
import com.google.gson.Gson;
import com.library.net.RequestParams;
import com.library.utils.LogUtil;
import com.library.utils.SharedPreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettModel implements ISettModel {
	static String TAG = "SettModel";
	AngelApplication app = AngelApplication.getInstance();
	private SharedPreferencesUtils mSpUtil;

	public SettModel() {
		app = AngelApplication.getInstance();
		mSpUtil = SharedPreferencesUtils.getInstance();
	}


	@Override
	public boolean isVoice() {
		// Both flags default to false when never set.
		return mSpUtil.getBoolean("message_sound", false);
	}


	@Override
	public boolean isShake() {
		return mSpUtil.getBoolean("message_shake", false);
	}

	@Override
	public String getUserNo() {
		return app.person.UserNo;
	}

	@Override
	public String getNickName() {
		return app.person.nickName;
	}

	@Override
	public void setVoice(boolean isVoice) {
		mSpUtil.putBoolean("message_sound", isVoice, true);
	}

	@Override
	public void setShake(boolean isShake) {
		mSpUtil.putBoolean("message_shake", isShake, true);
	}

	@Override
	public void setUserNo(String userNo) {
		app.person.UserNo = userNo;
	}

	/**
	 * Changes memory only; unlike changeNickName, nothing is written to preferences or sent to the
	 * server.
	 */
	@Override
	public void setNickName(String nickName) {
		app.person.nickName = nickName;
	}

	@Override
	public UpdateNickResponse changeNickName(String nick) {
		UpdateNickResponse nickResponse = new UpdateNickResponse();
		RequestParams params = new RequestParams();
		UpadteUser user = new UpadteUser();
		user.setNickName(nick);
		// The same UpdateUser endpoint serves both nickname and password changes; here only the
		// nickname is set besides the user number.
		user.setUserNo(app.person.UserNo);
		Gson gson = new Gson();
		String content = gson.toJson(user);
		params.addBodyParameter("Json", content);
		LogUtil.d(TAG, "changeNickName Json:"+content);
		HttpResponseUtils.postResponseSync(0, "http://service-one.example/WebServiceTheAngel.asmx/UpdateUser", params, nickResponse);
		// Memory and the saved "nickName" change together and only on success, so a failed call
		// leaves the old name in both.
		if (nickResponse.isSuccess()) {
			app.person.nickName = nick;
			mSpUtil.putString("nickName", nick, true);
		}
		return nickResponse;
	}

	@Override
	public UpdatePwdResponse changePwd(String newPwd) {
		UpdatePwdResponse pwdResponse = new UpdatePwdResponse();
		RequestParams params = new RequestParams();
		UpadteUser user = new UpadteUser();
		user.setPwd(newPwd);
		user.setUserNo(app.person.UserNo);
		Gson gson = new Gson();
		String content = gson.toJson(user);
		params.addBodyParameter("Json", content);
		LogUtil.d(TAG, "changePwd");
		HttpResponseUtils.postResponseSync(0, "http://service-one.example/WebServiceTheAngel.asmx/UpdateUser", params, pwdResponse);
		// The password is kept only for a user who chose to have it remembered, as at log-on.
		if (pwdResponse.isSuccess() && mSpUtil.getBoolean("rem_pwd", false)) {
			mSpUtil.putString("pwd", newPwd, true);
		}
		return pwdResponse;
	}

	@Override
	public SuggestionResponse suggestion(String content) {
		SuggestionResponse suggestionResponse = new SuggestionResponse();
		Suggestion sug = new Suggestion();
		sug.setUserNo(app.person.UserNo);
		sug.setSuggestionName(content);
		// Formatted from the device clock in the default time zone, as "yyyy-MM-dd HH:mm:ss" with
		// a 24-hour hour.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = format.format(date);
		sug.setSugTime(time);
		Gson gson = new Gson();
		String json = gson.toJson(sug);
		RequestParams params = new RequestParams();
		params.addBodyParameter("Json", json);
		HttpResponseUtils.postResponseSync(0, "http://service-one.example/WebServiceTheAngel.asmx/AddSuggestion", params, suggestionResponse);
		// No local state changes; the caller gets the reply as it came.
		return suggestionResponse;
	}

}
