/*
 * Edits how many minutes pass between location uploads for the Child passed in the intent. The
 * first field of the child's upload span sets the seek bar and label; moving the bar updates time,
 * and saving sends time through ManagePresenter as minutes and as seconds. Back and the back
 * button both ask before discarding. Without a Child extra, no listeners are attached and no wait
 * dialog is created.
 */
package com.synovo.angel.manage.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.base.IViewBase;
import com.synovo.angel.manage.presenter.ManagePresenter;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

@ContentView(R.layout.activity_test)
public class XSKUploadTimeActivity extends BaseActivity implements View.OnClickListener{
	@ViewInject(R.id.activity_nobtn_back_btn)
	private ImageButton backBtn;//返回
	@ViewInject(R.id.activity_nobtn_title_tv)
	private TextView titleTv;
	@ViewInject(R.id.upload_save_btn)
	private Button btSave;
	@ViewInject(R.id.update_time_sb)
	private SeekBar seekBar;
	@ViewInject(R.id.upload_tv)
	private TextView tvUpload;
	private Child child;
	private WaitDialog waitDialog;
	/**
	 * Chosen interval in minutes as text; "0" means nothing chosen, and save then does nothing.
	 */
	private String time="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		child = (Child) getIntent().getSerializableExtra("Child");
		if(child != null){
			init();
			listener();
		}
	}
	private void init() {
		waitDialog = DialogUtils.createLoginWaitDialog(this, getString(R.string.processing));
		titleTv.setText("上传时间设置");
		 child = (Child) getIntent().getSerializableExtra("Child");
		String spans =  child.getUploadSpan();
		if(!TextUtils.isEmpty(spans)){
		try {
			// Only the first comma-separated field of the upload span is used. A non-numeric value
			// throws and is caught, leaving the label and time unset.
			time =spans.split(",")[0];
			// A blank or "0" value puts the bar at 1; e.g. span "10,5" gives time "10", bar 10 and
			// the label for 10 minutes.
			if(time != null && !"".equals(time.trim()) && !"0".equals(time)){
				int timeInt = Integer.parseInt(time);
				seekBar.setProgress(timeInt);
			}else {
				seekBar.setProgress(1);
			}
			tvUpload.setText("设置每"+time+"分钟上传一次位置信息");
		} catch (Exception e) {
			time = "0";
			e.printStackTrace();
		} 
		
	}

	}
	private void listener(){
		backBtn.setOnClickListener(this);
		btSave.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Zero is shown and stored as 1, so the bar never sets time to "0".
				if(progress==0) {
					progress=1;
				}
				tvUpload.setText("设置每"+progress+"分钟上传一次位置信息");
				time=String.valueOf(progress);

			}
		});
	}

	@Override
	public void onBackPressed() {
		// The back key asks for confirmation like the back button.
		showSaveDialog();
	}

	private void showSaveDialog(){
		DialogUtils.createPromptDialog(this,"是否放弃本次修改？", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}
		}).show();
	}
	
	@Override
	public void onClick(View v) {
		if(v == backBtn){
			showSaveDialog();
		} if(v == btSave){
			// Save does nothing while no interval is set.
			if( time==null  ||"".equals(time) ||"0".equals(time))return;
			if(child == null){
				showToast("请先选择对象");
				return;
			}
			// BindType 2 only gets a toast; no request is sent.
			if(2==child.BindType){
				showToast(AngelApplication.getInstance().getString(R.string.share_child_operation));
			}else{
				// Minutes are also sent in seconds, e.g. time "5" is sent as "5" and "300";
				// success closes the screen.
				new ManagePresenter().setUploadTime(child,time,String.valueOf(Integer.parseInt(time)*60), new IViewBase<String>() {
					@Override
					public void onSuccess(String t) {
						dismissWaitDialog();
						showToast(t);
						finish();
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
				});
			}
		}
	}
	
	
	private void showWaitDialog(){
		if(waitDialog != null && !waitDialog.isShowing()){
			waitDialog.show();
		}
	}
	
	private void dismissWaitDialog(){
		if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
	}
	
}
