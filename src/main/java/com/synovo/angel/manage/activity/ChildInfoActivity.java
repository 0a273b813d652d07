/*
 * Shows a child's profile, read from the serializable "Child" extra, in views that
 * ViewUtils.inject fills before init runs. The edit button opens AddChildActivity in update mode
 * and then closes this screen. For a child whose bind type is 2, the button is hidden and
 * disabled, and onClick ignores it as well. With no extra, the views keep their layout defaults.
 */
package com.synovo.angel.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

/**
 * 宝宝资料清单
 */
@ContentView(R.layout.activity_child_data_info)
public class ChildInfoActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.activity_back_btn)
	private ImageButton backBtn;
	
	@ViewInject(R.id.activity_title_tv)
	private TextView titleTv;

	@ViewInject(R.id.cc_image)
	private ImageView ivPhone;// 头像

	@ViewInject(R.id.cc_name)
	private TextView nameTv;// 宝宝昵称

	@ViewInject(R.id.cc_sex_text)
	private TextView sexTv;// 性别

	@ViewInject(R.id.cc_brith)
	private TextView birthTv;// 生日

	@ViewInject(R.id.cc_height)
	private TextView tallTv;// 身高

	@ViewInject(R.id.cc_weight)
	private TextView weightTv;// 体重
	
	@ViewInject(R.id.cc_phone)
	private TextView noTv;// 电话
	
	@ViewInject(R.id.cc_imei)
	private TextView imeiTv;// IMEI

	@ViewInject(R.id.activity_function_btn)
	private Button functionBtn;// 编辑

	@ViewInject(R.id.cc_mark_image)
	private ImageView ivSex;// 性别标记

	private Child child;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before init, because init writes to the @ViewInject fields, which stay null
		// until injection.
		ViewUtils.inject(this);
		init();
		listener();
	}

	private void init() {
		Intent intent = getIntent();
		// Same key that SettingFragment.startUI uses when it opens per-child screens.
		child = (Child) intent.getSerializableExtra("Child");
		if (child != null) {
			// Bind type 2 leads to three separate actions: the button is hidden here, disabled
			// further down, and checked again in onClick.
			if(child.getBindType() == 2){
				functionBtn.setVisibility(View.GONE);
			}
			titleTv.setText(child.getNickname() + "的资料");
			functionBtn.setText("编辑");
			nameTv.setText(child.getNickname());
			// true selects the boy text and both boy icons; false selects the girl versions.
			if (child.isSex()) {
				sexTv.setText("男孩");
				ivSex.setImageResource(R.drawable.boy_d);
				ivPhone.setImageResource(R.drawable.boy_ico);
			} else {
				sexTv.setText("女孩");
				ivSex.setImageResource(R.drawable.girl_d);
				ivPhone.setImageResource(R.drawable.girl_ico);
			}
			birthTv.setText(child.getBirthday());
			// Units are appended as text; for example, a stature of 120 is shown as "120cm".
			tallTv.setText(child.getStature() + "cm");
			weightTv.setText(child.getWeight() + "kg");
			noTv.setText(child.getMobile());
			imeiTv.setText(child.getIMIE());
			if(child.getBindType() == 2){
				functionBtn.setEnabled(false);
			}else{
				functionBtn.setEnabled(true);
			}
		}

	}

	private void listener() {
		backBtn.setOnClickListener(this);
		functionBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			finish();
		} else if (v == functionBtn) {
			// Repeats the bind type check so the edit screen cannot open for such a child.
			if (child.getBindType() == 2) {
				return;
			}
			
			Intent childIntent = new Intent(this,AddChildActivity.class);
			// Opens AddChildActivity with operateType UPDATE_CHILD and the child under "updateChild"; this
			// screen finishes, so its old values are not left on the back stack.
			childIntent.putExtra("operateType", AddChildActivity.UPDATE_CHILD);
			childIntent.putExtra("updateChild", child);
			startActivity(childIntent);
			finish();
		}
	}

}
