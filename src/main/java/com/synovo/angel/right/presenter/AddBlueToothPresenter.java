/*
 * Runs four Bluetooth operations for a device IMEI through the model: set work mode, add, list and
 * delete. Each public method creates a new PriorityAsyncTask subclass, keeps it in a field and
 * executes it with string arguments in a fixed positional order. doInBackground calls the model.
 * onPostExecute sends a success to a specific view method and any other result to onFailure with
 * the response's error message. The view is supplied to the constructor, and the model is created
 * together with the presenter.
 */
package com.synovo.angel.right.presenter;

import com.synovo.angel.right.model.AddBlueResponse;
import com.synovo.angel.right.model.AddBlueToothModel;
import com.synovo.angel.right.model.IAddBlueToothModel;
import com.synovo.angel.right.model.SetBlueToothResponse;
import com.synovo.angel.right.ui.IAddBuletoothView;
import com.library.net.task.PriorityAsyncTask;

public class AddBlueToothPresenter {
	
	private static final String TAG = AddBlueToothPresenter.class.getName();
	
	/**
	 * Created at field initialisation and shared by all four task classes, so the model is ready
	 * no matter which operation runs first.
	 */
	private IAddBlueToothModel addBlueToothModel = new AddBlueToothModel();
	
	private IAddBuletoothView addBuletoothView;
	
	/**
	 * Holds only the most recent add task; a new call replaces this reference without cancelling a
	 * task that is still running.
	 */
	private AddBlueToothAsy addBlueToothAsy;
	
	private GetBlueToothAsy getBlueToothAsy;
	
	private DelBlueToothAsy delBlueToothAsy;
	
	private SetBlueToothWorkModeAsy setBlueToothWorkModeAsy;
	
	public AddBlueToothPresenter (IAddBuletoothView addBuletoothView){
		this.addBuletoothView = addBuletoothView;
	}
	
	/**
	 * Arguments are passed as params[0] = imei and params[1] = flag; the task keeps the flag so it
	 * can report the mode after the call.
	 */
	public void setBlueToothWorkMode (String imei, String flag){
		
		setBlueToothWorkModeAsy = new SetBlueToothWorkModeAsy();
		setBlueToothWorkModeAsy.execute(imei, flag);
	}
	
	/**
	 * The order imei, name, mac must match the positional reads params[0..2] in AddBlueToothAsy.
	 */
	public void saveBlueTooth (String imei, String name, String mac){
		
		addBlueToothAsy = new AddBlueToothAsy();
		addBlueToothAsy.execute(imei, name, mac);
	}
	
	public void getBlueToothList (String imei ){
		
		getBlueToothAsy = new GetBlueToothAsy();
		getBlueToothAsy.execute(imei);
		
	}
	public void delBlueToothList (String imei, String mac){
		
		delBlueToothAsy = new DelBlueToothAsy();
		delBlueToothAsy.execute(imei, mac);
	}
	
	class AddBlueToothAsy extends PriorityAsyncTask<String, Void, AddBlueResponse> {

		@Override
		protected AddBlueResponse doInBackground(String... params) {
			
			return addBlueToothModel.addBlueTooth(params[0], params[1], params[2]);
		}

		@Override
		protected void onPostExecute(AddBlueResponse result) {
			// A failed response must carry an error node, because its ErrorMessage is read without
			// a check; the same rule applies in every task here.
			if (result.isSuccess()) {
				addBuletoothView.showAddBlueToothSuccess("添加成功");
			}else {
				addBuletoothView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
	}
	
	class DelBlueToothAsy extends PriorityAsyncTask<String, Void, AddBlueResponse> {

		@Override
		protected AddBlueResponse doInBackground(String... params) {
			
			return addBlueToothModel.delBlueTooth(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(AddBlueResponse result) {
			if (result.isSuccess()) {
				addBuletoothView.showDelBlueToothSuccess("删除成功");
			}else {
				addBuletoothView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
	}
	
	class GetBlueToothAsy extends PriorityAsyncTask<String, Void, AddBlueResponse> {

		@Override
		protected AddBlueResponse doInBackground(String... params) {
			
			return addBlueToothModel.getBlueTooth(params[0]);
		}

		@Override
		protected void onPostExecute(AddBlueResponse result) {
			if (result.isSuccess()) {
				// On success the view receives the device list taken from the same response type
				// that add and delete use.
				addBuletoothView.showBlueDevices(result.getBlueDevices());
			}else {
				addBuletoothView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
	}
	
    class SetBlueToothWorkModeAsy extends PriorityAsyncTask<String, Void, SetBlueToothResponse> {
		
    	/**
    	 * Written in doInBackground and read in onPostExecute, so it carries the requested flag
    	 * between the two steps of one task instance.
    	 */
    	private String flag;
    	
		@Override
		protected SetBlueToothResponse doInBackground(String... params) {
			flag = params[1];
			return addBlueToothModel.setBlueToothWorkMode(params[0], params[1]);
		}

		@Override
		protected void onPostExecute(SetBlueToothResponse result) {
			// Normalises the reported mode: only the exact string "Off" stays "Off", and any other
			// flag, such as "off" or "1", is reported as "On".
			if (flag.equals("Off")) {
				flag = "Off";
			} else {
				flag = "On";
			}
			if (result.isSuccess()) {
				addBuletoothView.showBlueToothWorkMode(flag);
			}else {
				addBuletoothView.onFailure(result.getErrorNode().ErrorMessage);
			}
			super.onPostExecute(result);
		}
		
	}

}
