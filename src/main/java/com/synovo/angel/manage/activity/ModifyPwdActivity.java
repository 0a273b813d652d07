/*
 * Changes the password using two entry fields. save checks in order: the first field is not empty,
 * the second is not empty, the first field's length is inside Const.PASS_WORD_MIN..PASS_WORD_MAX,
 * and the two fields match. Only then does SetPresenter.changePwd get the activity as IUpdatePwd,
 * which exposes the first field through getPwd. Presenter callbacks show or dismiss the wait
 * dialog; on success, the presenter's own message is shown and the screen closes. Each field has a
 * delete button that appears only while the field has text. Leaving with text in either field asks
 * whether to save, and yes runs the same checks.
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

import com.synovo.angel.Const;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.presenter.IUpdatePwd;
import com.synovo.angel.manage.presenter.SetPresenter;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 * 修改密码
 */
@ContentView(R.layout.activity_modify_pwd)
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener, IUpdatePwd {

	@ViewInject(R.id.activity_back_btn)
	private ImageButton backBtn;

	@ViewInject(R.id.activity_title_tv)
	private TextView titleTv;

	@ViewInject(R.id.activity_function_btn)
	private Button functionBtn;

	@ViewInject(R.id.modifypwd_one_et)
	private EditText onePwdEt;

	@ViewInject(R.id.modifypwd_one_del_ib)
	private ImageButton ibOneDel;

	@ViewInject(R.id.modifypwd_two_et)
	private EditText twoPwdEt;

	@ViewInject(R.id.modifypwd_two_del_ib)
	private ImageButton ibTwoDel;

	private SetPresenter setPresenter;
	private WaitDialog waitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);	
		init();
		listener();
	}
	
	private void init(){
		setPresenter = new SetPresenter();
		// Built once and shared by every changePwd attempt.
		waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
		
		functionBtn.setText(R.string.finish);
		functionBtn.setTextColor(getResources().getColor(R.color.white));
		titleTv.setText(R.string.manager_change_pwd);
	}
	
	private void listener(){
		ibOneDel.setOnClickListener(this);
		ibTwoDel.setOnClickListener(this);
		
		backBtn.setOnClickListener(this);
		functionBtn.setOnClickListener(this);
		
		// One helper is used for both fields; each call links one field to its own delete button.
		addWatcher(onePwdEt, ibOneDel);
		addWatcher(twoPwdEt, ibTwoDel);
	}

	@Override
	public void onClick(View v) {
		if(v == backBtn){
			cancel();
		}else if(v == functionBtn){
			save();
		}else if(v == ibOneDel){
			onePwdEt.setText("");
		}else if(v == ibTwoDel){
			twoPwdEt.setText("");
		}
	}

	@Override
	public void onStartLoad() {
		if(waitDialog != null && !waitDialog.isShowing()){
			waitDialog.show();
		}
	}

	@Override
	public void onFailure(String error) {
		if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
		showToast(error);
	}

	@Override
	public void onSuccess(String t) {
		if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
		// Shows the message string from the presenter.
		showToast(t);
		finish();
	}

	private void save(){
		String onePwd = getPwd();
		// Both values are trimmed, so "abc " and "abc" count as equal.
		String twoPwd = twoPwdEt.getText().toString().trim();
		// The order of checks decides the toast: an empty first field is reported before anything
		// about the second field.
		if(TextUtils.isEmpty(onePwd)){
			showToast(R.string.regersit_no_pwd);
		}else if(TextUtils.isEmpty(twoPwd)){
			showToast(R.string.regersit_agin_in_pwd);
		}else{
			// Only the first field's length is checked; the equality test below makes the second
			// field match it.
			int size = onePwd.length();
			// Both bounds are inclusive: a length exactly equal to PASS_WORD_MIN or PASS_WORD_MAX
			// passes.
			if(Const.PASS_WORD_MIN <= size && size <= Const.PASS_WORD_MAX){
				if(onePwd.equals(twoPwd)){
					setPresenter.changePwd(this);
				}else{
					showToast(R.string.regersit_equals_pwd);
				}
			}else{
				showToast(R.string.regersit_pwd_lenght);
			}
		}
	}
	
	@Override
	public String getPwd() {
		// Returns only the first field; the second is used only for the match check in save.
		return onePwdEt.getText().toString().trim();
	}
	
	/**
	 * 添加监听器
	 */
	private void addWatcher(EditText et, final ImageButton ib) {
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A field with text shows its delete button; an empty one hides it but keeps its
				// space.
				if (s != null && s.length() > 0) {
					ib.setVisibility(View.VISIBLE);
				} else {
					ib.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	@Override
	public void onBackPressed() {
		cancel();
	}
	
	private void cancel(){
		String onePwd = getPwd();
		String twoPwd = twoPwdEt.getText().toString().trim();
		
		// Closes without asking only when both fields are empty; text in either one brings up the
		// prompt.
		if(TextUtils.isEmpty(onePwd) && TextUtils.isEmpty(twoPwd)){
			finish();
		}else{
			CustomDialog dialog = DialogUtils.createOkAndCancelDialog(this,
					getString(R.string.is_save),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							// Yes reruns the full validation, so if a check fails the user sees
							// its toast and stays on this screen.
							save();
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
