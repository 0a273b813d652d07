/*
 * Adds a Bluetooth device for a child. The Child and an optional BlueDevice come from the
 * launching Intent, the name and MAC fields are filled and checked, and a valid pair goes to
 * AddBlueToothPresenter with the child's IMIE. A long press on the MAC field starts a scanner
 * activity, and its result is written into that field. Of the presenter callbacks, only failure
 * and add-success act here; both close the wait dialog, and success also finishes the screen.
 */
package com.synovo.angel.right.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.right.bean.BlueDevice;
import com.synovo.angel.right.presenter.AddBlueToothPresenter;
import com.synovo.angel.right.ui.IAddBuletoothView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.ViewUtils;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;
import com.zxing.activity.CaptureActivity;

import java.util.List;

@ContentView(R.layout.activity_add_blue_device)
public class AddBlueDeviceActivity extends BaseActivity implements
		View.OnClickListener, View.OnLongClickListener,IAddBuletoothView {
	@ViewInject(R.id.line_add_obj_left)
	private ImageView backImg;

	@ViewInject(R.id.blue_save)
	private TextView saveTv;

	@ViewInject(R.id.add_blue_device_name)
	private EditText deviceNameEditText;

	@ViewInject(R.id.blue_device_mac)
	private EditText deviceMacEditText;

	private Child child;

	private String blueName;

	private String macName;
	private AddBlueToothPresenter addBlueToothPresenter;
	private WaitDialog waitDialog;
	
	private BlueDevice blueDevice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		addBlueToothPresenter=new AddBlueToothPresenter(this);
		initData();
		initView();
		setListener();
		waitDialog=DialogUtils.createWaitDialog(this);
	}
	
	private void initData(){
		child = (Child) getIntent().getSerializableExtra("Child");
		blueDevice=(BlueDevice) getIntent().getSerializableExtra("blueDevice");
	}
	
	private void initView(){
		// An existing device pre-fills both fields and locks the MAC, so only the name can change;
		// without one, the MAC stays editable for typing or scanning.
		if (blueDevice != null) {
			String mac=blueDevice.getMac();
			// Dashes become colons, so a stored AA-BB-CC-DD-EE-FF shows as AA:BB:CC:DD:EE:FF,
			// which uses the only separator the save check accepts.
			if(mac.contains("-")){
				mac=mac.replaceAll("-", ":");
			}
			deviceMacEditText.setText(mac);
			deviceNameEditText.setText(blueDevice.getName());
			deviceMacEditText.setEnabled(false);
		}else{
			deviceMacEditText.setEnabled(true);
		}
		
	}

	private void setListener() {
		deviceMacEditText.setOnLongClickListener(this);
		saveTv.setOnClickListener(this);
		backImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.line_add_obj_left) {
			finish();
		}
		
		if(v.getId() == R.id.blue_save){	//保存
			blueName = deviceNameEditText.getText().toString().trim();
			macName = deviceMacEditText.getText().toString().trim();
			
			// The checks stop at the first failure, in this order: empty name, empty MAC, MAC
			// format.
			if(TextUtils.isEmpty(blueName)){
				showToast("蓝牙设备名不为空");
			}else if(TextUtils.isEmpty(macName)){
				showToast("蓝牙MAC名不为空");
			}else if(!macName.matches("[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}")){
				showToast("蓝牙MAC名格式不对");
			}else{
				// The dialog stays up until showAddBlueToothSuccess or onFailure dismisses it.
				showDialog();
				addBlueToothPresenter.saveBlueTooth(child.getIMIE(), blueName, macName);
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if (v.getId() == R.id.blue_device_mac) {
			Intent openCameraIntent = new Intent(AddBlueDeviceActivity.this,
					CaptureActivity.class);
			startActivityForResult(openCameraIntent, 0);
		}
		// Returning false leaves the long press unconsumed, so the field's own long-press handling
		// still runs.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// The scanned text is written as is, without reformatting, so it must already match
			// the MAC pattern before save accepts it.
			String scanResult = data.getExtras().getString("result");
			deviceMacEditText.setText(scanResult);
		}
	}

	@Override
	public void showBlueDevices(List<BlueDevice> blueDeviceList) {
		
	}

	@Override
	public void showBlueToothWorkMode(String blueToothWorkMode) {
		
	}
	
	@Override
	public void onFailure(String error) {
		dismissDialog();
		showToast(error);
	}
	
	private void showDialog() {
		if(waitDialog!=null && !waitDialog.isShowing()){
			waitDialog.show();
		}
	}
	
	private void dismissDialog() {
		if(waitDialog!=null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
	}

	@Override
	public void showDelBlueToothSuccess(String result) {
	
	}

	@Override
	public void showAddBlueToothSuccess(String result) {
		showToast("添加成功");
		dismissDialog();
		finish();
	}
}
