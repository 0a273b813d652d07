/*
 * Serves as the process-wide application object. onCreate sets up crash handling, SessionService
 * error messages, the shared-preferences store, the RongIM library and the map SDK, then loads the
 * saved user and their first bound child from the local database. Other classes reach this state
 * through the static getInstance. The public fields person, child, m_bKeyRight and the Bluetooth
 * fields are mutable state open to them. runToast lets any thread show a long toast by posting to
 * a Handler that runs on the main thread.
 */
package com.synovo.angel;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.synovo.angel.message.ABK_ServerMsg;
import com.synovo.angel.utils.CrashHandler;
import com.synovo.bean.Child;
import com.synovo.bean.ErrorCodeConfig;
import com.synovo.bean.Person;
import com.synovo.config.ConfigInterface;
import com.synovo.http.SessionService;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.library.DBUtils;
import com.library.utils.LogUtil;
import com.library.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.AnnotationNotFoundException;

import java.util.List;

public class AngelApplication extends Application {

	public static final String SP_FILE_NAME = "Angel_xml";

	/**
	 * Assigned at the start of onCreate and never cleared, so getInstance returns null only before
	 * the application is created.
	 */
	private static AngelApplication mInstance = null;

	/**
	 * Starts true; onGetPermissionState sets it false on a non-zero map key result and back to
	 * true on 0.
	 */
	public boolean m_bKeyRight = true;
	public BMapManager mBMapManager = null;
	public Person person;
	public Child child = null;

	public boolean blueToothstyle;// 蓝牙图标切换

	public BluetoothDevice currentBluetoothDevice = null;// 当前蓝牙设备

	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first: the toast in initEngineManager, the handler and the map listener all
		// reach the app through getInstance.
		mInstance = this;
		blueToothstyle = true; // 默认蓝牙在线
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(this);

		SessionService.setAppContext(this);
		SessionService.setConfigInterface(new ConfigInterface() {

			@Override
			public ErrorCodeConfig getErrorCodeConfig() {
				ErrorCodeConfig errorCodeConfig = new ErrorCodeConfig();
				errorCodeConfig.dataException = getString(R.string.exception_data);
				errorCodeConfig.defaultMsg = getString(R.string.exception_default);
				errorCodeConfig.ioException = getString(R.string.exception_io);
				errorCodeConfig.httpException = getString(R.string.exception_net);
				errorCodeConfig.raw = R.raw.error_code;
				return errorCodeConfig;
			}
		});
		// 配置SharedPreferencesUtils
		SharedPreferencesUtils.SharedConfig config = new SharedPreferencesUtils.SharedConfig();
		config.setContext(this);
		config.setMode(Context.MODE_PRIVATE);
		config.setSharedName(SP_FILE_NAME);
		SharedPreferencesUtils.getInstance().initConfig(config);
		LogUtil.setOpenBug(false);

		// 融云初始化，仅在主进程中注册自定义消息类型
		try {
			// init runs in every process, but the custom message type is registered only in the
			// main one, whose name equals the package name; if getCurProcessName returns null,
			// equals fails and registration is skipped. A missing-annotation error is caught so
			// startup continues.
			RongIM.init(this);

			if (getPackageName().equals(getCurProcessName(getApplicationContext()))) {
				RongIM.registerMessageType(ABK_ServerMsg.class);
			}
		} catch (AnnotationNotFoundException e) {
			e.printStackTrace();
		}
		initEngineManager(this); // 百度地图KEY

		// Runs last: the first stored Person becomes the current user, and child is its first
		// bound entry, or null when person or that list is null or empty.
		List<Person> listPerson = DBUtils.query(this, Person.class);
		person = listPerson.isEmpty() ? null : listPerson.get(0);
		child = person != null && person.getBinDingBabe() != null && !person.getBinDingBabe().isEmpty() ? person.getBinDingBabe().get(0) : null;

		LogUtil.d(AngelApplication.class.getSimpleName(), "-----onCreate-----");
	}

	public void cancelNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	/**
	 * @return mInstance 获取AngelApplication实例
	 */
	public static AngelApplication getInstance() {
		return mInstance;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(AngelApplication.getInstance().getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_LONG).show();

			super.handleMessage(msg);
		}
	};

	public void runToast(String msg) {
		// obtain reuses a pooled Message; a null msg is shown as the text null because
		// handleMessage applies String.valueOf.
		Message message = Message.obtain();
		message.obj = msg;
		handler.sendMessage(message);

	}

	/**
	 * Matches this process's pid against the running processes and returns null when none matches.
	 */
	public String getCurProcessName(Context context) {
		int pid = android.os.Process.myPid();

		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {

				return appProcess.processName;
			}
		}
		return null;
	}

	/**
	 * 初始化百度地图
	 * 
	 * @param context
	 */
	private void initEngineManager(Context context) {
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		if (!mBMapManager.init(new MyGeneralListener())) {
			Toast.makeText(AngelApplication.getInstance().getApplicationContext(), "BMapManager  初始化错误!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 百度地图 key 支持
	 * 
	 */
	public class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// 2: 网络连接错误, 3: 网络数据错误
			if (iError == 2) {
				Toast.makeText(AngelApplication.getInstance().getApplicationContext(), "您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(AngelApplication.getInstance().getApplicationContext(), "输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				Toast.makeText(AngelApplication.getInstance().getApplicationContext(), "AndroidManifest.xml 文件输入正确的授权Key,并检查您的网络连接是否正常！error: " + iError, Toast.LENGTH_LONG).show();
				AngelApplication.getInstance().m_bKeyRight = false;
			} else {
				AngelApplication.getInstance().m_bKeyRight = true;
				Toast.makeText(AngelApplication.getInstance().getApplicationContext(), "key认证成功", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onLowMemory() {
		LogUtil.d(AngelApplication.class.getSimpleName(), "-----onLowMemory-----");
		super.onLowMemory();
	}

}
