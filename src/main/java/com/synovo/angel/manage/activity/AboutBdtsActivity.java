/*
 * Shows the installed app version and lets the user ask the server for a newer one. A click on the
 * check button opens a wait dialog and calls VersionPresenter.getVersion. The presenter answers
 * through one of three callbacks. Each callback first closes the wait dialog and then shows a
 * prompt, an update dialog or an error toast. Accepting the update dialog hands the work to
 * presenter.loadVersionAPK.
 */
package com.synovo.angel.manage.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.dialog.VersionDialog;
import com.synovo.angel.manage.presenter.VersionPresenter;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.Utils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.APPVersion;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 * 描述：关于我们
 */
@ContentView(R.layout.activity_about_bdts)
public class AboutBdtsActivity extends BaseActivity implements View.OnClickListener, VersionPresenter.CallBack {

    @ViewInject(R.id.about_btn_checkVersion)
    private Button verBtn;
    @ViewInject(R.id.activity_back_btn)
    private ImageButton backBtn;
    @ViewInject(R.id.tv_version)
    private TextView versionTv;

    private VersionPresenter presenter;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields. init and listener both use them, so this must run first.
        ViewUtils.inject(this);
        init();
        listener();
    }

    private void init() {
        String localVer = Utils.getAppVersionName(this);
        // version_msg is a format string whose placeholder receives the local version name.
        versionTv.setText(String.format(getString(R.string.version_msg), localVer));
        presenter = new VersionPresenter(this);
        waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.version_load));
    }

    private void listener() {
        backBtn.setOnClickListener(this);
        verBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == verBtn) {
            // The isShowing check keeps a repeat tap from calling show again while a check runs;
            // the request itself is still sent on every tap.
            if (waitDialog != null && !waitDialog.isShowing()) {
                waitDialog.show();
            }
            presenter.getVersion();
        }
    }

    @Override
    public void currentNewVersion() {
        // The server reports no newer version: the wait dialog is closed first, then the user is
        // told the app is current.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        DialogUtils.createPromptDialog(this, getString(R.string.version_current_new)).show();
    }

    @Override
    public void onFailure(String error) {

        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // error is the presenter's message, shown to the user unchanged.
        showToast(error);
    }

    @Override
    public void newVersion(APPVersion version) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // The listener below runs when the user accepts the update.
        VersionDialog.showVersionDialog(this, version, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before presenter.loadVersionAPK takes over.
                presenter.loadVersionAPK();
            }
        }, false).show();
    }

    @Override
    protected void onDestroy() {
        // Closes the wait dialog and stops a running check from calling back, then drops the
        // presenter and dialog references.
        if (waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        presenter.detach();
        presenter = null;
        waitDialog = null;
        super.onDestroy();
    }
}
