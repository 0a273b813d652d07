/*
 * Settings fragment. onCreateView injects the views and creates the presenter. onViewCreated
 * attaches the grid adapter and the listeners. Each onResume calls getPerson, and results return
 * through the ISetView setters for voice, shake and nickname. Toggling either checkbox sends the
 * new state to the presenter. The text rows open the nickname, password and about screens. Grid
 * positions 0 to 7 open tools; all but position 3 go through startUI, which passes angelApp.child
 * under "Child", or shows a prompt offering AddChildActivity when there is no child.
 */
package com.synovo.angel.manage.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseFragment;
import com.synovo.angel.manage.adapter.LeftMenuAdapter;
import com.synovo.angel.manage.presenter.ISetView;
import com.synovo.angel.manage.presenter.SetPresenter;
import com.synovo.angel.paternity.CrawlActivity;
import com.synovo.angel.paternity.GpsWorktimeActivity;
import com.synovo.angel.paternity.XSKCellNoActivity;
import com.synovo.angel.paternity.XSKHiddenActivity;
import com.synovo.angel.right.activity.ChildManageActivity;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.MyGridView;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ViewInject;

/**
 * 设置主界面
 */

public class SettingFragment extends BaseFragment implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, ISetView, AdapterView.OnItemClickListener{

	@ViewInject(R.id.userset_shake_ib)
	private CheckBox shakeIb;

	@ViewInject(R.id.userset_voice_ib)
	private CheckBox voiceIb;
	
	@ViewInject(R.id.userset_name_tv)
	private TextView userSetName;
	
	@ViewInject(R.id.userset_pwd_tv)
	private TextView userSetPwd;
	
	@ViewInject(R.id.userset_sug_rl)
	private RelativeLayout sugRl;
	
	@ViewInject(R.id.manager_grid)
	private MyGridView managerGridView;
	
	private LeftMenuAdapter menuAdapter;

	private SetPresenter presenter;
	
	private AngelApplication angelApp = AngelApplication.getInstance();
	private CustomDialog customDialog = null;
	
	/** 当前选中的child */
	private Child child;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.manage_layout, container, false);
		ViewUtils.inject(this, rootView);
		// Created here so it already exists when onResume calls getPerson.
		presenter = new SetPresenter();
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		setListener();
	}
	
	private void initView(){
		menuAdapter = new LeftMenuAdapter(getActivity());
		managerGridView.setAdapter(menuAdapter);
	}
	
	private void setListener(){
		userSetName.setOnClickListener(this);
		userSetPwd.setOnClickListener(this);
		shakeIb.setOnCheckedChangeListener(this);
		voiceIb.setOnCheckedChangeListener(this);
		sugRl.setOnClickListener(this);
		managerGridView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches again on every resume, so a nickname changed in ModifyNickActivity appears after
		// returning.
		presenter.getPerson(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.userset_name_tv) {//修改昵称
			Intent intent = new Intent(getActivity(),ModifyNickActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.userset_pwd_tv) {//修改密码
			Intent intent = new Intent(getActivity(),ModifyPwdActivity.class);
			startActivity(intent);
		} else if(v.getId() == R.id.userset_sug_rl){
			Intent intent = new Intent(getActivity(),AboutBdtsActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void setVoice(boolean isVoice) {
		// The listener is attached in onViewCreated, before onResume, so if setChecked changes the
		// state it triggers onCheckedChanged, which sends the value back to presenter.setVoice.
		voiceIb.setChecked(isVoice);
	}

	@Override
	public void setShake(boolean isShake) {
		shakeIb.setChecked(isShake);
	}
	
	@Override
	public void setUserNo(String userNo) {
	}

	@Override
	public void setNickName(String nickName) {
		userSetName.setText(nickName);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(buttonView == voiceIb){
			presenter.setVoice(isChecked);
		}else if(buttonView == shakeIb){
			presenter.setShake(isChecked);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Read at click time so the application's current child is used, not one saved earlier.
		child = angelApp.child;
		// Case 3 opens ChildManageActivity with no child and no null check; positions above 7 do
		// nothing.
		switch (position) {
		
		case 0: // 隐藏号码
			startUI(child, XSKCellNoActivity.class);
			break;
		case 1: // 爬墙告警
			startUI(child, CrawlActivity.class);
			break;
		case 2: // 隐藏小手表
			startUI(child, XSKHiddenActivity.class);
			break;
		case 3: // 安全区域
			Intent timeIntent = new Intent(getActivity(), ChildManageActivity.class);
			startActivity(timeIntent);
			break;
		case 4: // 更新时间
			startUI(child, XSKUploadTimeActivity.class);
			break;
		case 5: // 分享设置
			startUI(child, ShareChildActivity.class);
			break;
		case 6: // 蓝牙防丢
			startUI(child, XSKBuletoothActivity.class);
			break;
		case 7: // 工作时间
			startUI(child, GpsWorktimeActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void startUI(Child child,Class<?> cls){
		// With no child there is no navigation, only the prompt from show.
		if (child == null) {
			show();
			return;
		} else {
			Intent timeIntent = new Intent(getActivity(),cls);
			// Uses the same "Child" key that ChildInfoActivity reads.
			timeIntent.putExtra("Child", child);
			startActivity(timeIntent);
		}
	}
	
	private void show(){
		// Built lazily on first use, then reused on later clicks.
		if(customDialog == null){
			customDialog = DialogUtils.createPromptDialog(getActivity(), getString(R.string.main_no_child), 
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					// Opens AddChildActivity with no extras, unlike the update path from
					// ChildInfoActivity, which sends operateType and "updateChild".
					startActivity(new Intent(getActivity(),AddChildActivity.class));
				}
			});
		}
		customDialog.show();
	}

}
