/*
 * Login screen that serves as the view for LoginPresenter. The presenter is created in onCreate,
 * and calls back through the ILoginView methods to read and fill the name, password and remember
 * checkbox. It then reports progress with onStartLoad, followed by onFailure or onSuccess. Those
 * callbacks show and hide the wait dialog, and on success open the main screen and close this one.
 * Each text field shows its clear button only while it holds text. Before any login request, the
 * button handler checks that both fields are non-empty after trimming.
 */
package com.synovo.angel.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.login.presenter.LoginPresenter;
import com.synovo.angel.login.ui.ILoginView;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.user.ForPWDActivity;
import com.synovo.angel.user.RegisterByImeiActivity;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.library.ViewUtils;
import com.library.utils.LogUtil;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

@ContentView(value = R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener, ILoginView
{
    /**
     * 用户输入
     */
    @ViewInject(value = R.id.login_user_et)
    private EditText userEt;

    /**
     * 密码输入
     */
    @ViewInject(value = R.id.login_pwd_et)
    private EditText pwdEt;

    /**
     * 删除用户按钮
     */
    @ViewInject(value = R.id.login_deleteuser_btn)
    private ImageButton deleteUserIb;

    /**
     * 删除密码按钮
     */
    @ViewInject(value = R.id.login_deletepwd_btn)
    private ImageButton deletePwdIb;

    /**
     * 注册按钮
     */
    @ViewInject(value = R.id.login_register_btn)
    private Button registerBtn;

    /**
     * 登陆按钮
     */
    @ViewInject(value = R.id.login_btn)
    private Button loginBtn;

    /**
     * 忘记密码
     */
    @ViewInject(value = R.id.login_forpwd_btn)
    private Button forPwdBtn;

    /**
     * 是否记住密码选择按钮
     */
    @ViewInject(value = R.id.login_cb)
    public CheckBox pwdCb;

    @ViewInject(value = R.id.tvVersion)
    public View tvVersion;

    private WaitDialog waitDialog;
    private LoginPresenter loginPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
        listener();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Calls getUser on every resume, not just the first, and skips it if the presenter has
        // been cleared.
        if (loginPresenter != null)
        {
            loginPresenter.getUser();
        }
        AngelApplication.getInstance().cancelNotification();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // init always creates the presenter in onCreate, so it is non-null here. Pending presenter
        // work is cancelled before the reference is dropped.
        loginPresenter.cancel();
        loginPresenter = null;
    }

    /**
     * 初始化
     */
    private void init()
    {
        waitDialog = DialogUtils.createLoginWaitDialog(this,
                getString(R.string.processing));
        loginPresenter = new LoginPresenter(this);
        // The version view is shown only when LogUtil.isOpenBug() returns true, and is removed
        // from the layout otherwise.
        tvVersion.setVisibility(LogUtil.isOpenBug() ? View.VISIBLE : View.GONE);
    }

    /**
     * 监听事件
     */
    private void listener()
    {
        loginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        forPwdBtn.setOnClickListener(this);
        deletePwdIb.setOnClickListener(this);
        deleteUserIb.setOnClickListener(this);
        // Each field is paired with its own clear button, whose visibility follows that field's
        // text.
        addWatcher(userEt, deleteUserIb);
        addWatcher(pwdEt, deletePwdIb);
    }

    /**
     * 添加文本改变监听器
     */
    private void addWatcher(EditText et, final ImageButton ib)
    {
        et.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
                if (s != null && s.length() > 0)
                {
                    ib.setVisibility(View.VISIBLE);
                }
                else
                {
                    // INVISIBLE rather than GONE keeps the button's space, so the field's layout
                    // does not shift as text is typed or cleared.
                    ib.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });
    }

    @Override
    public void onClick(View v)
    {
        if (v == loginBtn)
        {
            String userId = getName();
            String pwd = getPwd();
            // Both values are trimmed, so blank input counts as empty. For example, user "abc"
            // with password "   " gives getPwd() == "" and shows the error toast instead of
            // calling login().
            if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(userId))
            {
                showToast(R.string.login_erro_is_null);
            }
            else
            {
                loginPresenter.login();
            }
        }
        else if (v == deleteUserIb)
        {
            // Clearing the user also clears the password, so a password is never left paired with
            // a new name.
            userEt.setText("");
            pwdEt.setText("");
        }
        else if (v == deletePwdIb)
        {
            pwdEt.setText("");
        }
        else if (v == registerBtn)
        {
            startActivity(new Intent(this, RegisterByImeiActivity.class));
            // Going to registration closes this screen, so back does not return here.
            // Forgot-password keeps it on the back stack.
            finish();
        }
        else if (v == forPwdBtn)
        {
            startActivity(new Intent(this, ForPWDActivity.class));
        }
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public String getName()
    {
        return userEt.getText().toString().trim();
    }

    @Override
    public String getPwd()
    {
        return pwdEt.getText().toString().trim();
    }

    @Override
    public void setName(String name)
    {
        userEt.setText(name);
    }

    @Override
    public void setPwd(String pwd)
    {
        pwdEt.setText(pwd);
    }

    @Override
    public void setChecked(boolean isCheck)
    {
        pwdCb.setChecked(isCheck);
    }

    @Override
    public boolean isChecked()
    {
        return pwdCb.isChecked();
    }

    @Override
    public void onFailure(String error)
    {
        // Hides the wait dialog only if it is showing, so a failure reported without onStartLoad
        // still just shows the toast.
        if (waitDialog != null && waitDialog.isShowing())
        {
            waitDialog.dismiss();
        }
        showToast(error);
    }

    @Override
    public void onSuccess(String message)
    {
        if (waitDialog != null && waitDialog.isShowing())
        {
            waitDialog.dismiss();
        }
        showToast(message);
        // finish() after opening the main screen removes the login screen from the back stack.
        MainActivity.gotoUI(this);
        finish();
    }

    @Override
    public void onStartLoad()
    {
        // Shows the dialog only when it is not already up, so repeated start calls do not reopen
        // it.
        if (waitDialog != null && !waitDialog.isShowing())
        {
            waitDialog.show();
        }
    }
}
