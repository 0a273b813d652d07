/*
 * Connects the login screen to LoginModel. getUser copies the remembered name, password and
 * checkbox into the view. login reads the view, hands the remember flag to the model, then runs
 * the blocking model login in a LogAsy background task. After a successful model login the task
 * goes on to a RongIM login, and the view hears success or failure only when that finishes. A
 * failed model login reports the server's error message instead.
 */
package com.synovo.angel.login.presenter;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.login.model.ILoginModel;
import com.synovo.angel.login.model.LoginModel;
import com.synovo.angel.login.model.LoginResponse;
import com.synovo.angel.login.ui.ILoginView;
import com.synovo.angel.message.RongIMLogin;
import com.library.net.task.PriorityAsyncTask;

public class LoginPresenter {

    private ILoginModel loginModel;
    private ILoginView loginView;

    public LoginPresenter(ILoginView loginView) {
        loginModel = new LoginModel();
        this.loginView = loginView;
    }

    public void getUser() {
        loginView.setChecked(loginModel.isChecked());
        loginView.setName(loginModel.getName());
        loginView.setPwd(loginModel.getPwd());
    }

    public void login() {

        String userName = loginView.getName();
        String pwd = loginView.getPwd();
        boolean isCheck = loginView.isChecked();

        loginView.onStartLoad();

        // This call must come before the task starts, because LoginModel.login reads the flag when
        // it writes preferences.
        loginModel.saveUser(isCheck);

        logAsy = new LogAsy();
        logAsy.execute(userName, pwd);
    }


    private LogAsy logAsy;

    /**
     * This acts only on the most recent task and does nothing before the first login.
     */
    public void cancel() {
        if (logAsy != null) logAsy.cancel();
    }

    class LogAsy extends PriorityAsyncTask<String, Void, LoginResponse> {

        @Override
        protected LoginResponse doInBackground(String... params) {
            return loginModel.login(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(LoginResponse result) {
            if (result.isSuccess()) {
                RongIMLogin.loginRongIM(new RongIMLogin.RongIMCallback() {
                    @Override
                    public void onSuccess() {
                        loginView.onSuccess(AngelApplication.getInstance().getString(R.string.login_success));
                    }

                    @Override
                    public void onError() {
                        loginView.onFailure("登录失败");
                    }
                }, RongIMLogin.Type.LOGIN);
            } else {
                loginView.onFailure(result.getErrorNode().ErrorMessage);
            }
        }
    }
}
