/*
 * Read-only detail screen for one share, passed in as a serializable extra under the key "Share"
 * and copied into the title, body, time and author views.
 */
package com.synovo.angel.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.bean.MessageShare;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_detail)
public class ShareDetailActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.activity_back_btn)
	private ImageButton backBtn;
	@ViewInject(R.id.activity_title_tv)
	private TextView titleTv;
	@ViewInject(R.id.activity_function_btn)
	private Button functionBtn;
	@ViewInject(R.id.share_detail_user_tv)
	private TextView userTv;
	@ViewInject(R.id.share_detail_content_tv)
	private TextView contentTv;
	@ViewInject(R.id.share_detail_time_tv)
	private TextView timeTv;
	private MessageShare shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		shareContent = (MessageShare) getIntent()
				.getSerializableExtra("Share");
		init();
		listener();
	}

	private void init() {
		// INVISIBLE still reserves the button's space in the title bar layout.
		functionBtn.setVisibility(View.INVISIBLE);

		// Without the extra, getSerializableExtra returns null and the views keep whatever text
		// the layout gives them.
		if (null != shareContent) {

			titleTv.setText(shareContent.ScTitle);
			contentTv.setText(shareContent.ScContent);
			timeTv.setText(shareContent.ScTime);
			// The author line is 来自 plus the user number, a dash and the nickname; user number
			// 1001 with nickname mom gives 来自1001-mom.
			userTv.setText("来自" + shareContent.UserNo + "-" + shareContent.NickName);
		}
	}

	private void listener() {
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		}
	}
}
