/*
 * Changes the user's nickname. SetPresenter.changeNickName receives the activity as IUpdateNick,
 * and getNick supplies the trimmed field text. The presenter reports through onStartLoad,
 * onFailure and onSuccess. The wait dialog appears on start and is dismissed on either outcome;
 * success shows a toast and closes the screen. Leaving through the back button or back key closes
 * the screen directly if the field is empty; otherwise it asks whether to save. Yes submits, and
 * no closes the screen.
 */
package com.synovo.angel.manage.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.presenter.IUpdateNick;
import com.synovo.angel.manage.presenter.SetPresenter;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 * 修改昵称
 */
@ContentView(R.layout.activity_modify_nick)
public class ModifyNickActivity extends BaseActivity implements View.OnClickListener, IUpdateNick {

	@ViewInject(R.id.activity_back_btn)
	private ImageButton backBtn;

	@ViewInject(R.id.activity_title_tv)
	private TextView titleTv;

	@ViewInject(R.id.activity_function_btn)
	private Button functionBtn;

	@ViewInject(R.id.modify_nick_et)
	private EditText nickEt;

	@ViewInject(R.id.modify_nick_del_ib)
	private ImageButton ibDel;

	private SetPresenter setPresenter;
	private WaitDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);

		init();
		listener();
	}

	private void init() {
		setPresenter = new SetPresenter();
		// Created once and reused for every submit attempt.
		dialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
		
		functionBtn.setText(R.string.finish);
		functionBtn.setTextColor(getResources().getColor(R.color.white));
		titleTv.setText(R.string.manager_change_nick);
	}

	private void listener() {
		ibDel.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		functionBtn.setOnClickListener(this);
		
		// Links the delete button's visibility to whether the field has text.
		addWatcher(nickEt, ibDel);
	}
	
	private void addWatcher(EditText et, final ImageButton ib) {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s != null && s.length() > 0) {
					ib.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE keeps the button's space, so the layout does not shift as text
					// comes and goes.
					ib.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			cancel();
		} else if (v == functionBtn) { // 完成
			String nick = getNick();
			// Checked after trimming, so "   " counts as empty: it shows a toast and sends no
			// request.
			if(TextUtils.isEmpty(nick)){
				showToast(R.string.manager_null_nick);
			}else{
				setPresenter.changeNickName(this);
			}
		} else if (v == ibDel) {
			nickEt.setText("");
		}
	}

	@Override
	public void onStartLoad() {
		// The isShowing guard stops a second show when a new request starts while the dialog is
		// still up.
		if(dialog != null && !dialog.isShowing()){
			dialog.show();
		}
	}

	@Override
	public void onFailure(String error) {
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		showToast(error);
	}

	@Override
	public void onSuccess(String t) {
		// Dismissed before finish so the dialog is not left attached to a closing activity.
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
		
		showToast(R.string.success);
		finish();
	}

	@Override
	public String getNick() {
		// Trimmed; for example, "  Tom " becomes "Tom", which is what the presenter gets.
		return nickEt.getText().toString().trim();
	}

	@Override
	public void onBackPressed() {
		// Routes the back key through the same save-or-leave prompt as the title-bar back button.
		cancel();
	}
	
	private void cancel(){
		String nick = getNick();
		if(TextUtils.isEmpty(nick)){
			finish();
		}else{
			// This local dialog shadows the WaitDialog field, and each listener's own dialog
			// parameter is the prompt itself.
			CustomDialog dialog = DialogUtils.createOkAndCancelDialog(this,
					getString(R.string.is_save),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// Reached only when the nick is non-empty, so it skips the empty check
							// in onClick without harm.
							setPresenter.changeNickName(ModifyNickActivity.this);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							finish();
						}
					}
			);
			dialog.show();
		}
	}
}
