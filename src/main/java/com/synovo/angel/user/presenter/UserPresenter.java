/*
 * Runs each user operation as a PriorityAsyncTask. onPreExecute calls the view's onStartLoad.
 * doInBackground reads the view's inputs and calls a new UserModel. onPostExecute sends the parsed
 * result to onSuccess or onFailure unless the task was cancelled. Registration reports to an
 * IRegistView. Sending the SMS, validating the code and updating the password report to an
 * IForPWDView with type codes 0, 1 and 2, so one view can tell which step finished.
 */
package com.synovo.angel.user.presenter;

import com.synovo.angel.user.model.RegistResponse;
import com.synovo.angel.user.model.SendMobileMSMResponse;
import com.synovo.angel.user.model.UpdatePWDResponse;
import com.synovo.angel.user.model.UserModel;
import com.synovo.angel.user.model.ValidateResponse;
import com.library.net.task.PriorityAsyncTask;

public class UserPresenter {
	public void regist(IRegistView registView) {
		new RegistAsy(registView).execute();
	}

	class RegistAsy extends PriorityAsyncTask<Void, Void, RegistResponse> {
		public IRegistView registView;

		public RegistAsy(IRegistView registView) {
			this.registView = registView;
		}

		@Override
		protected RegistResponse doInBackground(Void... params) {
			// This runs on the background thread and reads the view's current field text at that
			// moment. The order is IMEI, then the registration number as mobile, then the SIM
			// number as watch.
			return new UserModel().regist(registView.getImeiValue(),
					registView.getRegisNoValue(), registView.getDeviceNoValue());
		}

		@Override
		protected void onPreExecute() {
			if (registView != null) {
				registView.onStartLoad();
			}
		}

		@Override
		protected void onPostExecute(RegistResponse result) {
			// After cancellation the result is dropped, and no callback reaches the view.
			if (registView != null && !isCancelled()) {
				if (result.isSuccess()) {
					String message = "操作成功，请在收到后，使用短信里的账号密码登录！";
					registView.onSuccess(message);
				} else {
					// -14: the watch has not uploaded its information yet
					if ("-14".equals(result
							.getErrorNode().ErrorCode)) {
						// This multi-line checklist goes to a dialog rather than a toast.
						String errormsg = "该手表未上传信息!\n请您检以下注意事项.\n"
								+ "1:确认您的手表内的sim卡已开通GPRS.\n"
								+ "2:确认您的手表内的sim卡是否欠费,具体请参照操作说明.\n"
								+ "3:确认您的手表内的sim卡是否插入正确.\n"
								+ "4:若确认以上无误,请您重启手表并在启动成功3分钟之后,重新绑定.";
						registView.showErrorDialog("绑定失败", errormsg);
					} else {
						// Every other error code sends the server's ErrorMessage text to
						// onFailure.
						registView.onFailure(result.getErrorNode().ErrorMessage);
					}
				}
			}
		}
	}

	public void sendMSM(IForPWDView forPWDView) {
		cancel();
		new SendMSMAsy(forPWDView).execute();
	}

	class SendMSMAsy extends
			PriorityAsyncTask<Void, Void, SendMobileMSMResponse> {
		public IForPWDView forPWDView;

		public SendMSMAsy(IForPWDView forPWDView) {
			this.forPWDView = forPWDView;
		}

		@Override
		protected SendMobileMSMResponse doInBackground(Void... params) {
			// The mobile number is read on the background thread when the task runs.
			return new UserModel().sendMobileMSM(forPWDView.getMobile());
		}

		@Override
		protected void onPreExecute() {
			if (forPWDView != null) {
				forPWDView.onStartLoad();
			}
		}

		@Override
		protected void onPostExecute(SendMobileMSMResponse result) {
			if (forPWDView != null && !isCancelled()) {
				if (result.isSuccess()) {
					// Type 0 tells the shared view that the SMS request finished.
					forPWDView.onSuccess(0, "操作成功！");
				} else {
					forPWDView.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}

	public void cancel() {
	}

	public void isValidate(IForPWDView forPWDView) {
		cancel();
		new MSMisValidateAsy(forPWDView).execute();
	}

	class MSMisValidateAsy extends
			PriorityAsyncTask<Void, Void, ValidateResponse> {
		public IForPWDView forPWDView;

		public MSMisValidateAsy(IForPWDView forPWDView) {
			this.forPWDView = forPWDView;
		}

		@Override
		protected ValidateResponse doInBackground(Void... params) {
			// The mobile number and validation code are both read from the view at the time the
			// task runs.
			return new UserModel().isValidateResponse(forPWDView.getMobile(),
					forPWDView.getValidateNo());
		}

		@Override
		protected void onPreExecute() {
			if (forPWDView != null) {
				forPWDView.onStartLoad();
			}
		}

		@Override
		protected void onPostExecute(ValidateResponse result) {
			if (forPWDView != null && !isCancelled()) {
				if (result.isSuccess()) {
					// Type 1 marks a successful code validation.
					forPWDView
							.onSuccess(1,
									"成功！");
				} else {
					forPWDView.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}

	public void updatePWD(IForPWDView forPWDView) {
		cancel();
		new UpdatePWDAsy(forPWDView).execute();
	}

	class UpdatePWDAsy extends
			PriorityAsyncTask<Void, Void, UpdatePWDResponse> {
		public IForPWDView forPWDView;

		public UpdatePWDAsy(IForPWDView forPWDView) {
			this.forPWDView = forPWDView;
		}

		@Override
		protected UpdatePWDResponse doInBackground(Void... params) {
			return new UserModel().updatePwd(forPWDView.getMobile(),
					forPWDView.getNewPWD());
		}

		@Override
		protected void onPreExecute() {
			if (forPWDView != null) {
				forPWDView.onStartLoad();
			}
		}

		@Override
		protected void onPostExecute(UpdatePWDResponse result) {
			if (forPWDView != null && !isCancelled()) {
				if (result.isSuccess()) {
					// Type 2 marks a successful password update; by this point UserModel has
					// already updated the stored password when "rem_pwd" was set.
					forPWDView.onSuccess(2, "成功！");
				} else {
					forPWDView.onFailure(result.getErrorNode().ErrorMessage);
				}
			}
		}
	}
}
