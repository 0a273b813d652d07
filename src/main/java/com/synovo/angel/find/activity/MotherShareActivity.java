/*
 * Compose screen for a mother's share: the user enters a title and body, and a presenter does the
 * publishing while this activity acts as its view. Send validates both fields, then calls the
 * presenter, whose start, failure and success callbacks show and dismiss a wait dialog and a
 * toast. Pressing back while the dialog is up asks the presenter to cancel.
 */
package com.synovo.angel.find.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.find.presenter.IShareView;
import com.synovo.angel.find.presenter.SharePresenter;
import com.synovo.angel.utils.WaitDialog;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

@ContentView(R.layout.activity_mothershare)
public class MotherShareActivity extends BaseActivity implements
        View.OnClickListener, IShareView {
    @ViewInject(R.id.activity_back_btn)
    private ImageButton backBtn;
    @ViewInject(R.id.activity_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.activity_function_btn)
    private Button functionBtn;
    @ViewInject(R.id.mother_title_et)
    private EditText titleEt;
    @ViewInject(R.id.mother_content_et)
    private EditText contentEt;
    @ViewInject(R.id.mother_send_btn)
    private Button shareBtn;

    private SharePresenter sharePresenter;
    private WaitDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        init();
        listener();
    }

    private void init() {
        functionBtn.setVisibility(View.INVISIBLE);
        titleTv.setText("妈妈分享");
        sharePresenter = new SharePresenter(this);
        // The dialog is built once here and reused for every send; its back-key handler reads
        // sharePresenter, which is assigned on the line above.
        waitDialog = createLoginWaitDialog(this, "正在发布");
    }

    private void listener() {
        backBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            finish();
        } else if (v == shareBtn) {
            String share = getShareContent();
            String title = getShareTitle();
            // Both fields are trimmed first, so input of only spaces counts as empty and is
            // rejected without reaching the presenter.
            if (TextUtils.isEmpty(title) || TextUtils.isEmpty(share)) {
                showToast("标题或内容不能为空");
            } else {
                // share() takes no arguments; the text is made available through getShareTitle and
                // getShareContent below.
                sharePresenter.share();
            }
        }
    }

    @Override
    public void onStartLoad() {
        // The isShowing checks make repeated callbacks harmless: the dialog is not shown twice and
        // is only dismissed when visible.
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

    @Override
    public void onSuccess(String result) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(result);
        // On success the screen closes; on failure it stays open so the user can retry with the
        // text still entered.
        finish();
    }

    @Override
    public String getShareContent() {
        return contentEt.getText().toString().trim();
    }

    @Override
    public String getShareTitle() {
        return titleEt.getText().toString().trim();
    }

    public WaitDialog createLoginWaitDialog(Context context, String string) {
        WaitDialog dialog = new WaitDialog.Builder(context).setMessage(string)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (sharePresenter != null) {
                        sharePresenter.cancel();
                    }
                }
                // Returning false leaves the key unconsumed, so the dialog's own back handling
                // still runs after the cancel request.
                return false;
            }
        });
        return dialog;
    }
}
