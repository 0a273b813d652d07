package com.synovo.angel.right.ui;

import com.synovo.angel.right.bean.BlueDevice;

import java.util.List;

/**
 * Callbacks that AddBlueToothPresenter invokes with the result of each Bluetooth task.
 */
public interface IAddBuletoothView {

	/**
	 * Receives either "Off" or "On", already normalised by the presenter.
	 */
	void showBlueToothWorkMode (String mode);
	
	void showAddBlueToothSuccess (String message);
	
	void showBlueDevices (List<BlueDevice> blueDevice);
	
	void showDelBlueToothSuccess (String message);
	
	void onFailure(String error);
}
