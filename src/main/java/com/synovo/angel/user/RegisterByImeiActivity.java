/*
 * Collects a watch IMEI, the watch's SIM number and a registration phone number typed twice,
 * checks them in a fixed order, and then asks UserPresenter to register. The presenter reads the
 * fields back through the IRegistView getters. It reports through onStartLoad, onSuccess,
 * onFailure and showErrorDialog, which show or dismiss the shared wait dialog. A long press on the
 * IMEI field opens the scanner, and onActivityResult writes the scanned text into that field. The
 * back button, the back key and a successful registration all open LoginActivity and finish this
 * screen.
 */
package com.synovo.angel.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.login.LoginActivity;
import com.synovo.angel.manage.activity.ClauseActivity;
import com.synovo.angel.user.presenter.IRegistView;
import com.synovo.angel.user.presenter.UserPresenter;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.Utils;
import com.synovo.angel.utils.WaitDialog;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;
import com.zxing.activity.CaptureActivity;

/**
 * 使用Imei进行注册
 */
@ContentView(R.layout.activity_register)
public class RegisterByImeiActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener, IRegistView {
    /**
     * These view fields are filled by ViewUtils.inject in onCreate and stay null until then.
     */
    @ViewInject(R.id.activity_nobtn_back_btn)
    private ImageButton backBtn;
    @ViewInject(R.id.activity_nobtn_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.regis_no_et)
    private EditText regisNoEt;
    @ViewInject(R.id.regis_simno_et)
    private EditText simNOEt;
    @ViewInject(R.id.regis_no_again_et)
    private EditText regisNoConfirmEt;
    @ViewInject(R.id.regis_imei_et)
    private EditText imeiEt;
    @ViewInject(R.id.registet_regis_btn)
    private Button regisBtn;

    @ViewInject(R.id.ib_deviceimei)
    private ImageButton ib_deviceimei;
    @ViewInject(R.id.ib_devicenumber)
    private ImageButton ib_devicenumber;
    @ViewInject(R.id.ib_regnumber)
    private ImageButton ib_regnumber;
    @ViewInject(R.id.ib_confirmregnumber)
    private ImageButton ib_confirmregnumber;
    @ViewInject(R.id.tv_clause)
    private TextView tvClause;


    @ViewInject(R.id.registet_statement_cb)
    private CheckBox registet_statement_cb;
    /**
     * Created in init; it holds no state, so each register tap starts a new background task.
     */
    private UserPresenter userPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before init and listener, because both dereference the injected
        // views and would otherwise throw a NullPointerException.
        ViewUtils.inject(this);
        init();
        listener();
    }

    /**
     * Shared by the presenter callbacks; each callback checks isShowing first, so repeated start
     * or finish calls never show or dismiss it twice.
     */
    private WaitDialog waitDialog;
    private void init() {
        userPresenter = new UserPresenter();
        waitDialog = DialogUtils.createLoginWaitDialog(this, " 正在注册...");
        titleTv.setText("填写手机号");
        // setFlags replaces the paint's flag set with the underline flag, so the clause text is
        // drawn underlined.
        tvClause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvClause.setTextColor(Color.BLUE);
    }

    @Override
    public boolean onLongClick(View v) {
        // A long press on the IMEI field starts the scanner with request code 0; returning false
        // leaves the event unconsumed, so the field's own long-press handling still runs.
        if (v == imeiEt) {
            Intent openCameraIntent = new Intent(this, CaptureActivity.class);
            startActivityForResult(openCameraIntent, 0);
        }
        return false;
    }

    /**
     * Every click goes through onClick, which tells the sources apart by comparing view
     * references.
     */
    private void listener() {
        regisBtn.setOnClickListener(this);
        imeiEt.setOnLongClickListener(this);
        backBtn.setOnClickListener(this);
        ib_deviceimei.setOnClickListener(this);
        ib_devicenumber.setOnClickListener(this);
        ib_regnumber.setOnClickListener(this);
        ib_confirmregnumber.setOnClickListener(this);

        registet_statement_cb.setOnCheckedChangeListener(this);
        tvClause.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, and the login screen is then started explicitly.
        super.onBackPressed();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, and the first one that fails shows its toast and stops. For
        // example, a 14-character IMEI fails the length check even if every other field is valid.
        // An IMEI of 15 or more characters passes.
        if (v == regisBtn) {
            String regisNoValue1 = getRegisNoValue();
            String regisNoValue2 = regisNoConfirmEt.getText().toString();
            String imeiEtValue = getImeiValue();
            String simNOEtValue = getDeviceNoValue();
            if (TextUtils.isEmpty(imeiEtValue)) {
                showToast(R.string.regersit_facility_null);
            } else if (imeiEtValue.length() < 15) {
                showToast(R.string.regersit_facility_format);
            } else if (TextUtils.isEmpty(simNOEtValue)) {
                showToast(R.string.regersit_facility_phone);
            } else if (!Utils.isMobileORNullstr(simNOEtValue)) {
                showToast(R.string.regersit_facility_error);
            } else if (TextUtils.isEmpty(regisNoValue1)) {
                showToast(R.string.regersit_null_phone);
            } else if (!Utils.isMobileORNullstr(regisNoValue1)) {
                showToast(R.string.regersit_format_phone);
            } else if (TextUtils.isEmpty(regisNoValue2)) {
                showToast(R.string.regersit_null_phone2);
            } else if (!Utils.isMobileORNullstr(regisNoValue2)) {
                showToast(R.string.regersit_format_phone2);
            } else if (!regisNoValue1.equals(regisNoValue2)) {
                showToast(R.string.regersit_phone_equals);
            } else if (!checkFlag) {
                showToast(R.string.regersit_agress);
            } else {
                // The presenter reads the field values again on its background thread through the
                // getters, rather than using the values checked here.
                userPresenter.regist(this);
            }

        } else if (v == backBtn) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else if (v == ib_deviceimei) {
            imeiEt.setText("");
        } else if (v == ib_devicenumber) {
            simNOEt.setText("");
        } else if (v == ib_regnumber) {
            regisNoEt.setText("");
        } else if (v == ib_confirmregnumber) {
            regisNoConfirmEt.setText("");
        }else if(v==tvClause){
            ClauseActivity.statUI(this);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫描结果（在界面上显示）
        if (resultCode == Activity.RESULT_OK) {
            String scanResult = data.getExtras().getString("result");
            imeiEt.setText(scanResult);
        }
    }
    /**
     * Starts false and mirrors the statement checkbox.
     */
    private boolean checkFlag;

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkFlag = isChecked;
    }

    /**
     * Called from the task's onPreExecute on the UI thread before the network request starts.
     */
    @Override
    public void onStartLoad() {
        if (waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    @Override
    public void onFailure(String error) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(error);
    }

    /**
     * The result string is ignored; the toast uses the local success resource, and then the screen
     * returns to login.
     */
    @Override
    public void onSuccess(String result) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(R.string.regersit_ok);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public String getImeiValue() {
        return imeiEt.getText().toString();
    }

    @Override
    public String getRegisNoValue() {
        return regisNoEt.getText().toString();
    }

    @Override
    public String getDeviceNoValue() {
        return simNOEt.getText().toString();
    }

    /**
     * Used by the presenter for server error code -14. It replaces the wait dialog with a prompt
     * dialog carrying the given title and message.
     */
    @Override
    public void showErrorDialog(String title, String msg) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        DialogUtils.createPromptDialog(this,title,msg).show();
    }
     }
