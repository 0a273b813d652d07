/*
 * Feedback screen where the user types a suggestion and sends it. SetPresenter pulls the text back
 * through getSuggestion and reports progress through onStartLoad, onFailure and onSuccess, and
 * only success closes the screen. Leaving with unsent text, by the back key or the back button,
 * first asks whether to save, and saying yes sends it. While a request runs, the back key on the
 * wait dialog cancels it through the presenter.
 */
package com.synovo.angel.manage.activity;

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
import com.synovo.angel.manage.presenter.ISuggestionView;
import com.synovo.angel.manage.presenter.SetPresenter;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 * 建议activity
 *
 */
@ContentView(R.layout.activity_sug)
public class SugActivity extends BaseActivity implements View.OnClickListener,ISuggestionView{
    @ViewInject(R.id.activity_nobtn_title_tv)
    private TextView titleTv;
    @ViewInject(R.id.activity_nobtn_back_btn)
    private ImageButton backBtn;
    @ViewInject(R.id.sug_send_btn)
    private Button subBtn;
    @ViewInject(R.id.sug_content_et)
    private EditText sugEt;
    private WaitDialog waitDialog;
    private SetPresenter setPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
        listener();
    }
    private void init() {
        titleTv.setText("反馈建议");
        setPresenter = new SetPresenter();
        // The dialog's key listener calls setPresenter, which is assigned on the line before.
        waitDialog =  createCancelDialog(this, getString(R.string.processing));
    }
    private void listener() {
        backBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    public void onClick(View v) {
        if(v == backBtn) {
            cancel();
        } else if(v == subBtn) {
            String sugStr = getSuggestion();
            if(TextUtils.isEmpty(sugStr)) {
                showToast("内容不能为空");
            } else {
                // The presenter receives the activity itself and reads the text through
                // getSuggestion, so it sends the same trimmed text that was just checked.
                setPresenter.suggestion(this);
            }
        }
    }
    @Override
    public void onStartLoad() {
        showWaitDialog();
    }

    @Override
    public void onFailure(String error) {
        dismissWaitDialog();
        showToast(error);
    }

    @Override
    public void onSuccess(String t) {
        dismissWaitDialog();
        showToast(t);
        // Only success closes the screen; after a failure the text stays so the user can send it
        // again.
        finish();
    }

    @Override
    public String getSuggestion() {
        // Trimming makes input that is only whitespace count as empty, both for submitting and for
        // leaving.
        return sugEt.getText().toString().trim();
    }
    private void showWaitDialog() {
        if(waitDialog != null && !waitDialog.isShowing()) {
            waitDialog.show();
        }
    }
    private void dismissWaitDialog() {
        if(waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
    public WaitDialog createCancelDialog(Context context, String string) {
        WaitDialog dialog = new WaitDialog.Builder(context).setMessage(string).create();
        // Touching outside does not close the wait dialog, so the back key is the only way out
        // while it shows.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Back cancels the running suggestion request; returning false leaves the key to
                // the dialog's default handling.
                if (KeyEvent.KEYCODE_BACK == keyCode && setPresenter != null) {
                    setPresenter.cancelSuggest();
                }
                return false;
            }
        });
        return dialog;
    }
    private void cancel() {
        String sugStr = getSuggestion();
        // Nothing typed means there is nothing to lose, so the screen closes without asking.
        if(TextUtils.isEmpty(sugStr)) {
            finish();
        } else {
            DialogUtils.createOkAndCancelDialog(this,
                    getString(R.string.is_save),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The confirm button sends the text instead of leaving; the screen
                            // then closes only if onSuccess is reached.
                            setPresenter.suggestion(SugActivity.this);
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The other button discards the text and leaves.
                            finish();
                        }
                    }).show();
        }
    }
}
