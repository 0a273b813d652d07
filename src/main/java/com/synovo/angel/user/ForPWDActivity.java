/*
 * Walks the user through a password reset in three stages that replace each other inside
 * contentLayout: phone number, verification code and new password. Each stage checks its input
 * locally, then calls UserPresenter with this activity as the IForPWDView. The presenter's
 * callbacks show a wait dialog on start and hide it on success or failure. onSuccess types 0, 1
 * and 2 move to the code stage, the password stage or close the screen. A Timer-based 60-second
 * countdown posts messages to timeHandler, which updates the resend button.
 */
package com.synovo.angel.user;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.Const;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.activity.ClauseActivity;
import com.synovo.angel.user.presenter.IForPWDView;
import com.synovo.angel.user.presenter.UserPresenter;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.Utils;
import com.synovo.angel.utils.WaitDialog;
import com.library.ViewUtils;
import com.library.utils.LogUtil;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_forpwd)
public class ForPWDActivity extends BaseActivity implements View.OnClickListener, IForPWDView {

	/**
	 * Message code that re-enables the resend button once the countdown expires.
	 */
	public static final int ENABLE = 256;

	/**
	 * Message code that carries the remaining seconds for the countdown label.
	 */
	public static final int UI = 257;

	@ViewInject(R.id.activity_nobtn_back_btn)
	private ImageButton backBtn;
	@ViewInject(R.id.activity_nobtn_title_tv)
	private TextView titleTv;
	private TimerTask task;
	private Timer timer;
	/**
	 * Millisecond timestamp of the current countdown start; set by startTime() and reset by the
	 * timer task when 60 seconds pass.
	 */
	private long startTime = 0;
	@ViewInject(R.id.registet_contain_rl)
	private FrameLayout contentLayout;
	// register
	private EditText noEt;
	// verification
	private Button reSendBtn;
	// set_pwd and verification
	private EditText onePwdEt, twoPwdEt, verificationEt;
	// other
	private String mobile;
	private WaitDialog waitDialog;
	
	private UserPresenter userPresenter;

	@SuppressLint("HandlerLeak")
	private Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ENABLE:
				// Stops the timer before restoring the label, so no later tick overwrites the
				// re-enabled text.
				cancelTime();
				reSendBtn.setEnabled(true);
				reSendBtn.setTextColor(getResources().getColor(R.color.back));
				reSendBtn.setText(getString(R.string.regersit_send));
				break;
			case UI:
				reSendBtn.setTextColor(getResources().getColor(R.color.darker_gray));
				// msg.obj is the Long number of remaining seconds, formatted into the countdown
				// string.
				reSendBtn.setText(String.format(getString(R.string.regersit_send_time), msg.obj));
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must come before init and listener, because backBtn, titleTv and contentLayout
		// are only set by it.
		ViewUtils.inject(this);
		init();
		listener();
		initRegister();
	}

	/**
	 * 初始化
	 */
	private void init() {
		userPresenter = new UserPresenter();
		// One wait dialog is reused for every presenter call and is shown and hidden through
		// guarded helpers.
		waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
	}

	/**
	 * 输入手机号
	 */
	private void initRegister() {
		titleTv.setText(R.string.regersit_in_phone);
		View register = getLayoutInflater().inflate(R.layout.register, null);
		ImageButton delNoIb = (ImageButton) register.findViewById(R.id.register_delno_ib);
		noEt = (EditText) register.findViewById(R.id.register_cellno_et);
		Button noNextBtn = (Button) register.findViewById(R.id.registet_next_btn);
		final CheckBox cbCheckBox = (CheckBox) register.findViewById(R.id.registet_statement_cb);
		addWatcherAndDel(noEt, delNoIb);
		noNextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Kept in a field so the verification stage can show the number the code was sent
				// to.
				mobile = getMobile();
				// The checks run in order: empty number, then the unchecked agreement box, then an
				// invalid format; only the first failing check shows a toast.
				if (TextUtils.isEmpty(mobile)) {
					showToast(R.string.regersit_null_phone);
				} else if (!cbCheckBox.isChecked()) {
					showToast(R.string.regersit_agress);
				} else if (!Utils.isMobileORNullstr(mobile)) {
					showToast(R.string.regersit_format_phone);
				} else {
					// 发送验证码
					userPresenter.sendMSM(ForPWDActivity.this);
				}
			}
		});
		TextView tvClause = (TextView) register.findViewById(R.id.tv_clause);
		tvClause.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvClause.setTextColor(Color.BLUE);
		tvClause.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ClauseActivity.statUI(ForPWDActivity.this);
			}
		});
		// Removing the old views first makes each stage fully replace the previous one.
		contentLayout.removeAllViews();
		contentLayout.addView(register);
	}

	/**
	 * 认证
	 */
	private void initVer() {
		// Cancelling before starting ensures that at most one countdown timer ticks, even if this
		// stage is rebuilt.
		cancelTime();
		startTime();
		titleTv.setText(R.string.regersit_in_auth_code);
		View ver = getLayoutInflater().inflate(R.layout.verification, null);
		ImageButton delVerIb = (ImageButton) ver.findViewById(R.id.verification_del_ib);
		verificationEt = (EditText) ver.findViewById(R.id.verification_et);
		reSendBtn = (Button) ver.findViewById(R.id.verification_resend_btn);
		Button verNextBtn = (Button) ver.findViewById(R.id.verification_next_btn);
		TextView toNoTv = (TextView) ver.findViewById(R.id.verification_cellno_tv);
		toNoTv.setText(String.format(getString(R.string.regersit_send_sms), mobile));
		addWatcherAndDel(verificationEt, delVerIb);
		// The button stays disabled until the countdown sends ENABLE.
		reSendBtn.setEnabled(false);
		reSendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A resend restarts the full 60-second countdown before requesting a new code.
				cancelTime();
				startTime();

				userPresenter.sendMSM(ForPWDActivity.this);

			}
		});
		verNextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				String ver = getValidateNo();
				if (TextUtils.isEmpty(ver)) {
					showToast(R.string.regersit_no_auth_code);
				} else {
			    	    // A successful validation with type 1 moves on to initPwd.
			    	    userPresenter.isValidate(ForPWDActivity.this);
				}
			}
		});
		contentLayout.removeAllViews();
		contentLayout.addView(ver);
	}

	/**
	 * 设置密码
	 */
	private void initPwd() {
		// The countdown is no longer needed once the resend button has been replaced by the
		// password stage.
		cancelTime();
		titleTv.setText(R.string.regersit_set_pwd);
		View pwd = getLayoutInflater().inflate(R.layout.set_pwd, null);
		onePwdEt = (EditText) pwd.findViewById(R.id.pwd_one_et);
		twoPwdEt = (EditText) pwd.findViewById(R.id.pwd_two_et);
		Button pwdNextBtn = (Button) pwd.findViewById(R.id.pwd_ok_btn);
		pwdNextBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String onePwd = getNewPWD();
				String twoPwd = twoPwdEt.getText().toString().trim();
				// Checks run in order: both fields filled, then the first entry's length within
				// the inclusive PASS_WORD_MIN to PASS_WORD_MAX range, then the two entries equal.
				if (TextUtils.isEmpty(twoPwd) || TextUtils.isEmpty(onePwd)) {
					showToast(R.string.regersit_no_pwd);
					return;
				}
				int size = onePwd.length();
				if (Const.PASS_WORD_MIN > size || size > Const.PASS_WORD_MAX) {
					showToast(R.string.regersit_pwd_lenght);
				} else if (!twoPwd.equals(onePwd)) {
					showToast(R.string.regersit_equals_pwd);
				} else {
					userPresenter.updatePWD(ForPWDActivity.this);
				}
			}
		});
		contentLayout.removeAllViews();
		contentLayout.addView(pwd);
	}

	/**
	 * 取消重发倒计时
	 */
	private void cancelTime() {
		// Cancelling the timer, the task and any queued messages ensures that a tick already
		// posted cannot change the button after the countdown stops.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (task != null) {
			task.cancel();
			task = null;
		}
		timeHandler.removeMessages(ENABLE);
		timeHandler.removeMessages(UI);
	}

	private void startTime() {
		startTime = System.currentTimeMillis();
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// For example, 15,500 ms elapsed gives (60000 - 15500) / 1000 = 44 seconds shown.
				// Once more than 60,000 ms have passed, ENABLE is sent instead.
				long time = System.currentTimeMillis() - startTime;
				LogUtil.e("", "time==" + time);
				if (time > 60 * 1000) {
					startTime = System.currentTimeMillis();
					timeHandler.sendEmptyMessage(ENABLE);
				} else {
					long seconds = (60 * 1000 - time) / 1000;
					Message message = timeHandler.obtainMessage(UI, seconds);
					timeHandler.sendMessage(message);
				}
			}
		};
		// 每秒执行一次
		timer.schedule(task, 1000, 1000);
	}

	@Override
	protected void onDestroy() {
		// The timer is stopped before the handler reference is cleared, so no new task run starts
		// after teardown.
		cancelTime();
		timeHandler = null;
		super.onDestroy();
	}

	private void addWatcherAndDel(final EditText et, final ImageButton ib) {
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button is visible only while the field has text; setting the text to
				// empty in the click handler hides it again through this callback.
				if (s != null && s.length() > 0) {
					ib.setVisibility(View.VISIBLE);
				} else {
					ib.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ib.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				et.setText("");
			}
		});
	}

	private void listener() {
		backBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_nobtn_back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	private void showWaitDialog() {
		// The guards keep the dialog from being shown twice or dismissed when it is not showing.
		if (waitDialog != null && !waitDialog.isShowing()) {
			waitDialog.show();
		}
	}

	private void dismissWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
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
	public void onSuccess(int type, String message) {
		dismissWaitDialog();
		showToast(message);
		// type selects the next step: 0 shows the code stage, 1 the password stage, and 2 closes
		// the activity; any other value only shows the message.
		switch (type) {
		case 0:
			initVer();
			break;
		case 1:
			initPwd();
			break;
		case 2:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public String getMobile() {
		// All three getters return trimmed text, so input that is only whitespace counts as empty
		// in the stage checks.
		return noEt.getText().toString().trim();
	}

	@Override
	public String getValidateNo() {
		return verificationEt.getText().toString().trim();
	}

	@Override
	public String getNewPWD() {
		return onePwdEt.getText().toString().trim();
	}
}
