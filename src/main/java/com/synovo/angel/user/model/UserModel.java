/*
 * Sends each user request as a POST with named body parameters to a web service endpoint. Each
 * method creates an empty response object and passes it to HttpResponseUtils.postResponseSync,
 * which fills it. The method then returns that object for the caller to read isSuccess and the
 * error node from. UserPresenter calls each method from a task's doInBackground.
 */
package com.synovo.angel.user.model;

import com.synovo.angel.utils.HttpResponseUtils;
import com.library.net.RequestParams;
import com.library.utils.SharedPreferencesUtils;

public class UserModel {
	/**
	 * UserPresenter passes the registration number as mobile and the watch's SIM number as watch.
	 */
	public RegistResponse regist(String imei, String mobile, String watch) {
		RegistResponse nobindResultResponse = new RegistResponse();
		RequestParams params = new RequestParams();
		params.addBodyParameter("IMEI", imei);
		params.addBodyParameter("Mobile", mobile);
		params.addBodyParameter("Watch", watch);
		HttpResponseUtils.postResponseSync(0, "http://card.service.example/WebServiceTheAngel.asmx/RegistrationBaseIMEI",
				params, nobindResultResponse);
		return nobindResultResponse;
	}

	public SendMobileMSMResponse sendMobileMSM(String mobile) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		SendMobileMSMResponse jsonResponse = new SendMobileMSMResponse();
		HttpResponseUtils.postResponseSync(0, "http://card.service.example/WebServiceTheAngel.asmx/UpdateValidate",
				params, jsonResponse);
		return jsonResponse;
	}

	public ValidateResponse isValidateResponse(String mobile, String validate) {
		ValidateResponse jsonResponse = new ValidateResponse();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("validateNo", validate);
		HttpResponseUtils.postResponseSync(0, "http://card.service.example/WebServiceTheAngel.asmx/IsValidate",
				params, jsonResponse);
		return jsonResponse;
	}

	public UpdatePWDResponse updatePwd(String mobile, String pwd) {
		UpdatePWDResponse updatePWD = new UpdatePWDResponse();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", mobile);
		params.addBodyParameter("Pwd", pwd);
		HttpResponseUtils.postResponseSync(0, "http://card.service.example/WebServiceTheAngel.asmx/UpdatePwd",
				params, updatePWD);
		// The password is saved locally only when the server reports success and the "rem_pwd"
		// preference is true; in every other case the stored password is left unchanged.
		if (updatePWD.isSuccess() && SharedPreferencesUtils.getInstance().getBoolean("rem_pwd", false)) {
			SharedPreferencesUtils.getInstance().putString("pwd", pwd, true);
		}
		return updatePWD;
	}
}
