/*
 * Manages Bluetooth for the selected child's watch, in two ways that share one screen. The watch's
 * own Bluetooth mode is switched through AddBlueToothPresenter, and the reply updates the switch,
 * flag, the stored Child and the server device list. The phone side scans and keeps only devices
 * whose MAC matches the child's stored MAC. The connectBlueDevice callback bonds an unbonded
 * device through reflection or connects a bonded one; a bond broadcast then also calls connect,
 * which runs an RFCOMM socket on ConnectThread. ACL broadcasts write the connected device into
 * angelApp.currentBluetoothDevice, which onResume reads back, and a wait dialog spans each request
 * until its callback or broadcast dismisses it.
 */
package com.synovo.angel.manage.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.manage.adapter.BlueDeviceListAdapter;
import com.synovo.angel.right.DeviceListener;
import com.synovo.angel.right.activity.AddBlueDeviceActivity;
import com.synovo.angel.right.adapter.BlueDeviceAdater;
import com.synovo.angel.right.bean.BlueDevice;
import com.synovo.angel.right.presenter.AddBlueToothPresenter;
import com.synovo.angel.right.ui.IAddBuletoothView;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.angel.utils.WaitDialog;
import com.synovo.bean.Child;
import com.library.DBUtils;
import com.library.ViewUtils;
import com.library.utils.LogUtil;
import com.library.view.annotation.ContentView;
import com.library.view.annotation.ViewInject;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_buletooth)
public class XSKBuletoothActivity extends BaseActivity implements View.OnClickListener,IAddBuletoothView,DeviceListener ,AdapterView.OnItemClickListener,BlueDeviceListAdapter.BlueDeviceCallBack {
	private static final String TAG=XSKBuletoothActivity.class.getName();
	private boolean IsOpen;
	private String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
	/**
	 * Application-wide state shared with other screens: the selected child, the currently
	 * connected device and the blueToothstyle switch value.
	 */
	private AngelApplication angelApp = AngelApplication.getInstance();
	@ViewInject(R.id.buletooth_phone_tb)
	private ImageButton blueToothPhoneTg;//蓝牙
	//蓝牙适配器
	private BluetoothAdapter adapter; 
	//搜索到的蓝牙设备集合
	private List<BluetoothDevice> allBlueList=new ArrayList<BluetoothDevice>();
	/**
	 * Shows phone scan results through blueDeviceListAdapter; allBlueList feeds it and holds only
	 * devices that matched the child's MAC.
	 */
	@ViewInject(R.id.blue_device_list)
	private ListView searchDeviceListView;
	/**
	 * Besides the scan results, this adapter marks which device is connected, through
	 * connectRefresh and disRefresh.
	 */
	private BlueDeviceListAdapter blueDeviceListAdapter; 
	/**
	 * Shows the server-side device list held by blueDeviceAdater; it is made visible only while
	 * the watch's Bluetooth mode is on.
	 */
	@ViewInject(R.id.blue_device_lv)
	private ListView deviceListView;
	//蓝牙设备集合
	private BlueDeviceAdater blueDeviceAdater;
	@ViewInject(R.id.blue_add_btn)
	private Button functionBtn;
	@ViewInject(R.id.activity_back_btn)
	private ImageButton backBtn;//返回
	@ViewInject(R.id.activity_title_tv)
	private TextView titleTv;
	@ViewInject(R.id.activity_function_btn)
	private Button addBtn;
	@ViewInject(R.id.buletooth_protect_tb)
	private ImageButton blueTooth;
	private AddBlueToothPresenter addBlueToothPresenter;
	private Child child;
	/**
	 * Switch for the watch's own Bluetooth mode; a tap sends a request and the icon changes only
	 * when the reply comes back.
	 */
	@ViewInject(R.id.buletooth_tb)
	private ImageButton tg;
	private WaitDialog waitDialog;
	private boolean flag;//当前蓝牙状态
	/**
	 * Index of the row whose deletion is pending, so showDelBlueToothSuccess removes that same
	 * row; only one pending index is held.
	 */
	private int position;
	private BluetoothDevice btDev;
	/**
	 * Written by connectRunnable on the worker thread and closed by ConnectThread.cancel from the
	 * main thread.
	 */
	public BluetoothSocket bt_Socket;
	private ConnectThread connectThread;
	private BluetoothDevice bluetoothDeviceConnect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		addBtn.setVisibility(View.INVISIBLE);
		adapter = BluetoothAdapter.getDefaultAdapter();
		// Created on the main thread before the receiver is registered. A bond broadcast can call
		// connect(); ConnectThread runs the socket work in connectRunnable on its own thread and posts
		// the toast here.
		mHandler = new Handler();
		registerBlue();
		blueDeviceListAdapter = new BlueDeviceListAdapter(this,this);
		searchDeviceListView.setAdapter(blueDeviceListAdapter);
		blueDeviceAdater = new BlueDeviceAdater(this,this);
		deviceListView.setAdapter(blueDeviceAdater);
		functionBtn.setVisibility(View.INVISIBLE);
		addBlueToothPresenter = new AddBlueToothPresenter(this);
		// Created before initData and the first onResume, because both paths can show it. The
		// guards in showDialog and dismissDialog make repeated calls harmless.
		waitDialog = DialogUtils.createWaitDialog(this,"正在发送请求", null);
		initData();
		initView();
		setListener();
	}

	/**
	 * The ids are tested in separate if statements, but each view has one id, so a click runs at
	 * most one branch.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.activity_back_btn){
			finish();
		} if(v.getId() == R.id.blue_add_btn){
			Intent timeIntent = new Intent(this,AddBlueDeviceActivity.class);
			if(child != null){
				timeIntent.putExtra("Child", child);
			}
			startActivity(timeIntent);
		} if (v.getId()==R.id.buletooth_tb) {
			if(child == null){
				showToast("请先选择对象");
				return;
			}
			showDialog();
			// flag mirrors the watch's current mode, so the opposite mode is requested. flag
			// itself only changes in showBlueToothWorkMode, once the reply arrives.
			if(flag){
				addBlueToothPresenter.setBlueToothWorkMode(child.getIMIE(),"Off");
			} else{
				addBlueToothPresenter.setBlueToothWorkMode(child.getIMIE(),"On");
			}
			
		} if(v.getId() == R.id.buletooth_phone_tb){
			if (adapter.isEnabled()) {
				// Turning the phone adapter off clears the scan list, closes any open socket,
				// stops discovery and clears the shared connected device.
				allBlueList.clear();
				if(connectThread != null) {
					
					connectThread.cancel();
				}
				blueDeviceListAdapter.notifyDataSetChanged();
				blueToothPhoneTg.setImageResource(R.drawable.switch_close);
				adapter.cancelDiscovery();
				adapter.disable();
				angelApp.currentBluetoothDevice=null;
			} else {
				// The icon shows open before the user answers; if the adapter is still off when
				// onResume runs after the request returns, onResume sets it back to closed.
				blueToothPhoneTg.setImageResource(R.drawable.switch_open);
				Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
				startActivityForResult(intent, 1);
			}
		} if(v.getId()==R.id.buletooth_protect_tb){
			// Only switching off sends the custom broadcast; switching on changes just the shared
			// flag and the icon.
			if(angelApp.blueToothstyle){
				angelApp.blueToothstyle = false;
				blueTooth.setImageResource(R.drawable.switch_close);
				Intent intent = new Intent();
				intent.setAction("com.synovo.angel.manage.activity.blueconnect.action");
				sendBroadcast(intent);
			} else {
				angelApp.blueToothstyle = true;
				blueTooth.setImageResource(R.drawable.switch_open);
			}

		}
			
	}

	/**
	 * 接收
	 * */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		   
		@SuppressLint("DefaultLocale")
		@Override 
		    public void onReceive(Context context, Intent intent) { 
		        // For adapter-level actions the device extra is absent, so device is used only in
		        // the device branches; the registered SCAN_MODE_CHANGED and STATE_CHANGED actions
		        // match no branch here.
		        String action = intent.getAction(); 
		        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); 
		        //搜索发现设备时，取得设备的信息；注意，这里有可能重复搜索同一设备
		        if(action.equals(BluetoothDevice.ACTION_FOUND))
		        {
	        		LogUtil.d(TAG,device.getAddress());
	        		// The address is lowered and stripped of colons before the compare, e.g.
	        		// "AA:BB:CC:11:22:33" becomes "aabbcc112233", so the stored MAC must be in
	        		// that form to match.
	        		String mac =device.getAddress().toLowerCase().replace(":", "");
	        		LogUtil.d(TAG, mac);
	        		if(child != null && mac.equals(child.getBlueToothMAC())){
	        			// A device can be reported more than once during one scan; BluetoothDevice
	        			// equality is by address, so contains keeps one entry per device.
	        			if(!allBlueList.contains(device)) {
	        				allBlueList.add(device);
	        				blueDeviceListAdapter.refreshData(allBlueList);
	        			}
			        }
				      // Any found device closes the dialog opened for the scan, whether or not it
				      // matched.
				      dismissDialog();
		        }
		        else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
		          //蓝牙搜索结束，执行其它操作    	
		          setProgressBarIndeterminateVisibility(false);  
		          setTitle("搜索蓝牙设备"); 
		        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)){
		        	
						LogUtil.d("Test", "device====:"+device.getName());
						
		        	dismissDialog();
		        	// Any ACL connection, not only a matching device, becomes the shared current
		        	// device.
		        	angelApp.currentBluetoothDevice = device;
		        	blueDeviceListAdapter.connectRefresh(device);
				}else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
					dismissDialog();
					angelApp.currentBluetoothDevice = null;
					blueDeviceListAdapter.disRefresh(device);
				}
		          /*配对状态改变的广播*/
				 else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                switch (device.getBondState()) {
                    case BluetoothDevice.BOND_BONDING:
                        Log.d("BlueToothTestActivity", "正在配对......");
                        break;
                    // Bonding finished, whether started by createBond in connectBlueDevice or
                    // elsewhere; the socket connection follows.
                    case BluetoothDevice.BOND_BONDED:
                        Log.d("BlueToothTestActivity", "完成配对");
                        try {
                            connect(device);
                        }catch (IOException e){
                            e.printStackTrace();
                        }
                        break;
                    // BOND_NONE falls through into default, which only breaks.
                    case BluetoothDevice.BOND_NONE:
                        Log.d("BlueToothTestActivity", "取消配对");
                    default:
                        break;
                }
            }
		    } 
		};
	
	@Override
	protected void onResume() {
		// The server-side device list is fetched again on every resume, when a child is selected.
		if(child != null){
			addBlueToothPresenter.getBlueToothList(child.getIMIE());
		}
		// With the phone adapter off there can be no connection, so the shared device is cleared.
		if(!adapter.isEnabled()){
			blueToothPhoneTg.setImageResource(R.drawable.switch_close);
			angelApp.currentBluetoothDevice = null;
		} else {
			// The connected device is taken from the application, so a recreated screen still
			// highlights it.
			bluetoothDeviceConnect=angelApp.currentBluetoothDevice;
			if(bluetoothDeviceConnect!=null){
			  blueDeviceListAdapter.connectRefresh(bluetoothDeviceConnect);
			}
			blueToothPhoneTg.setImageResource(R.drawable.switch_open);
			// Discovery is restarted on every resume while the adapter is on, and the dialog stays
			// until a found device or another callback closes it.
			adapter.startDiscovery();
			showDialog();
		}
		super.onResume();
	}

	/**
	 * 做数据初始化
	 * */
	private void initData() {
		// With no child, or an empty BlueTooth value, the switch keeps its layout state and flag
		// stays false.
		child = angelApp.child;
		if(child != null){
			String blueTooth = child.getBlueTooth();
			if(blueTooth != null && !blueTooth.equals("")){
				// Only the exact value "ON" counts as on; any other non-empty value sets the off
				// state.
				if(blueTooth.equals("ON")){
					tg.setImageResource(R.drawable.switch_open);
					functionBtn.setVisibility(View.VISIBLE);
					deviceListView.setVisibility(View.VISIBLE);
					flag = true;
				}else{
					tg.setImageResource(R.drawable.switch_close);
					functionBtn.setVisibility(View.GONE);
					deviceListView.setVisibility(View.INVISIBLE);
					flag = false;
				}
			}
		}
	}
	
	private void initView() {
		// The protect switch reflects the application flag, so its state carries across screens.
		if (angelApp.blueToothstyle) {
			blueTooth.setImageResource(R.drawable.switch_open);
		} else {
			blueTooth.setImageResource(R.drawable.switch_close);
		}
		functionBtn.setText(getResources().getString(R.string.bule_add));
		titleTv.setText(getResources().getString(R.string.bule_title));
		
	}

	/**
	 * 设置监听器
	 * */
	private void setListener(){
		backBtn.setOnClickListener(this);
		tg.setOnClickListener(this);
		blueTooth.setOnClickListener(this);
		functionBtn.setOnClickListener(this);
		deviceListView.setOnItemClickListener(this);
		blueToothPhoneTg.setOnClickListener(this);		
	}

	/**
	 * 获取所有的蓝牙设备
	 * */
	@Override
	public void showBlueDevices(List<BlueDevice> blueDeviceList) {
		dismissDialog();
		LogUtil.d(TAG, "blueDeviceList"+blueDeviceList);
		// The adapter's list is replaced with the server's full list on each reply.
		blueDeviceAdater.setBlueDeviceList(blueDeviceList);
	}
	
	/**
	 * 设置蓝牙工作模式
	 * */
	@Override
	public void showBlueToothWorkMode(String blueToothWorkMode) {
		dismissDialog();
		// The reply values match "On" and "Off" sent from onClick; any other value only closes the
		// dialog.
		if (blueToothWorkMode != null) {
			if(blueToothWorkMode.equals("On")) {
				showToast("开启蓝牙成功");
				tg.setImageResource(R.drawable.switch_open);
				flag = true;
				deviceListView.setVisibility(View.VISIBLE);
				// child was taken from angelApp.child in initData, so while that reference is
				// unchanged this sets the same object that DBUtils then writes.
				angelApp.child.BlueTooth = "ON";
				// The row is found by the watch's IMEI, as children may share a nickname.
				DBUtils.update(angelApp, child, "IMIE=?", new String[] { child.IMIE }, false);
				functionBtn.setVisibility(View.VISIBLE);
			} else if (blueToothWorkMode.equals("Off")) {
				showToast("关闭蓝牙成功");
				tg.setImageResource(R.drawable.switch_close);
				flag = false;
				child.setBlueTooth("OFF");
				angelApp.child.BlueTooth = "OFF";
				DBUtils.update(angelApp, child, "IMIE=?", new String[] { child.IMIE }, false);
				deviceListView.setVisibility(View.INVISIBLE);
				functionBtn.setVisibility(View.GONE);
			}
		}
		
	}
	

	/**
	 * 请求失败
	 * */
	@Override
	public void onFailure(String error) {
		dismissDialog();
		showToast(error);
	}

	/**
	 * 删除按钮
	 * */
	@Override
	public void onItemDelClick(int position) {
		// The MAC of the tapped server-side row is sent for deletion.
		showDialog();
		this.position= position;
		addBlueToothPresenter.delBlueToothList(child.getIMIE(), blueDeviceAdater.getItem(position).getMac());
	}

	/**
	 * 删除蓝牙
	 * */
	@Override
	public void showDelBlueToothSuccess(String result) {
		dismissDialog();
		// The saved row is removed locally instead of fetching the list again.
		blueDeviceAdater.delRefreshList(position);
	}

	/**
	 * 添加蓝牙
	 * */
	@Override
	public void showAddBlueToothSuccess(String result) {
		
	}

	/**
	 * 显示等待框
	 * */
	private void showDialog(){
		// The isShowing checks make show and dismiss idempotent, so overlapping requests do not
		// stack dialogs.
		if(waitDialog != null && !waitDialog.isShowing()){
			waitDialog.show();
		}
	}
	
	/**
	 * 取消等待框
	 * */
	private void dismissDialog(){
		if(waitDialog != null && waitDialog.isShowing()){
			waitDialog.dismiss();
		}
	}
	
	/**
	 * 打开蓝牙设备详情
	 * */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		Intent timeIntent = new Intent(this,AddBlueDeviceActivity.class);
		// Without a child the detail screen opens with no extras.
		if(child != null){
			timeIntent.putExtra("Child", child);
			timeIntent.putExtra("blueDevice", blueDeviceAdater.getItem(position));
		}
		startActivity(timeIntent);
	}
	
	/**
	 * 打开蓝牙请求的结果
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used for ACTION_REQUEST_ENABLE in onClick.
		if (requestCode == 1) {
			// Discovery starts only when the user allowed enabling.
			if (resultCode == RESULT_OK) {
				showToast("蓝牙已经开启");
				adapter.startDiscovery();
				showDialog();
			} else if (resultCode == RESULT_CANCELED) {
				showToast("不允许蓝牙开启");

			}
		}
	}

	/**
	 * 连接蓝牙
	 * */
	@Override
	public void connectBlueDevice(BluetoothDevice blueDevice)  {
		showDialog();
		// Any earlier socket is closed first, so one connection attempt is active at a time.
		if(connectThread != null) {
			connectThread.cancel();
		}
        try {
        // A device in BOND_BONDING gets neither call.
        if (blueDevice.getBondState()== BluetoothDevice.BOND_NONE) {
            // createBond is called through reflection; its outcome arrives as
            // ACTION_BOND_STATE_CHANGED, whose BOND_BONDED case calls connect.
            Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
            createBondMethod.invoke(blueDevice);
        } else if(blueDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
        	try {
				connect(blueDevice);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
				} catch (Exception e) {
					e.printStackTrace();
				}
	}
	
	@SuppressLint("NewApi")
	private void connect(BluetoothDevice btDev) throws IOException {
		// btDev is read later by connectRunnable, so it must be set before the thread posts it.
		connectThread = new ConnectThread();
		this.btDev = btDev;
		// Each call starts a new thread; an earlier one is not joined, only its socket is closed
		// by callers through cancel.
		connectThread.start();
	}
	
	/**
	 * Worker thread that runs connectRunnable, keeping the blocking socket connect off the main
	 * thread.
	 */
	private class ConnectThread extends Thread{
		@Override
	    public void run() {  
		     connectRunnable.run();
	    }
		
		public void cancel() {
            try {
            	// The wait dialog is dismissed here only when closing throws. There is no socket
            	// until connectRunnable has made one.
            	if (bt_Socket != null) {
            		// Closing the socket makes a blocked connect() on the worker thread throw,
            		// which sends connectRunnable into its catch block.
            		bt_Socket.close();
            	}
            } catch (IOException e) {
                dismissDialog();
                Log.e("CHEN", "close() of server failed", e);
            }
        }
	}

	Runnable connectRunnable = new Runnable() {
		@Override  
	    public void run() {   
	        BluetoothSocket temp = null;
	        try {  
	            // Runs on ConnectThread, as connect() blocks. Uses the hidden createRfcommSocket(int)
	            // through reflection to open RFCOMM channel 1 directly, with no UUID lookup. On
	            // success the dialog stays up until ACTION_ACL_CONNECTED arrives. Any failure
	            // closes the socket and dismisses it here.
	            Method m = btDev.getClass().getMethod(  
	                    "createRfcommSocket", new Class[] {int.class});  
	            temp = (BluetoothSocket) m.invoke(btDev,1);
	            bt_Socket = temp;
	            // Toast needs the main thread, so it goes through mHandler; it is shown before
	            // connect() is attempted.
	            mHandler.post(new Runnable() {
	                @Override
	                public void run() {
	                    Toast.makeText(XSKBuletoothActivity.this, "该设备已配对！", Toast.LENGTH_LONG).show();
	                }
	            });
	            // Blocks until the link is up or fails.
	            temp.connect();
	        } catch (Exception e) {  
	        	try {
	        		if (temp != null) {
	        			temp.close();
	        		}
	        	} catch (IOException e1) {
	        	}
	        	dismissDialog();
	            e.printStackTrace();
	        }
	    }
	};
	
	/**
	 * Assigned in onCreate before the receiver is registered.
	 */
	private Handler mHandler = null;

	/**
	 * 断开蓝牙
	 * */
	@Override
	public void disConnectBlueDevice(BluetoothDevice blueDevice) {
		// Only the socket is closed; the list and shared device change only when
		// ACTION_ACL_DISCONNECTED arrives.
		if(connectThread != null) {
			connectThread.cancel();
		}
	}
	 /**
     * 注册下蓝牙广播
     * */
    private void registerBlue() {
        // Registered once in onCreate and removed in onDestroy, so broadcasts are handled even
        // while the screen is paused.
        IntentFilter filter = new IntentFilter();
        // 注册蓝牙搜索广播
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        // 注册蓝牙配对状态改变广播
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // 注册扫描模式改变广播
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        //蓝牙状态变化的广播
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        /*蓝牙连接的广播*/
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        /*蓝牙断开连接的广播*/
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(mReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Paired with registerBlue in onCreate.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
}
