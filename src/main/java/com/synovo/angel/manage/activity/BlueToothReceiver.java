/*
 * Tracks Bluetooth link changes for the app. A custom action only cancels vibration. An ACL
 * connect toasts the device name and stores the device on the application singleton. An ACL
 * disconnect clears that field and toasts; when the application's blueToothstyle flag is set, it
 * also starts a vibration pattern and, if Utils.isBackground reports true, posts a notification
 * that opens MainActivity. onReceive must run before getNotification, because it sets mSpUtil,
 * which getNotification reads for the sound and vibrate choices.
 */
package com.synovo.angel.manage.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.R;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.utils.Utils;
import com.synovo.angel.utils.VibratorUtil;
import com.library.utils.SharedPreferencesUtils;

public class BlueToothReceiver extends BroadcastReceiver{
	private String btMessage = "";
	private BluetoothDevice bluetoothDeviceConnect;
	private AngelApplication angelApp = AngelApplication.getInstance();
	protected NotificationManager mNotificationManager;
	private MediaPlayer mMediaPlayer = null;
	protected SharedPreferencesUtils mSpUtil;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Assigned on every broadcast before any notification is built, since getNotification
		// reads the two preference flags through this field.
		mSpUtil = SharedPreferencesUtils.getInstance();
		String action = intent.getAction();
		BluetoothDevice device = intent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			//获取notification管理器
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Compared by string value; a match here only cancels vibration, such as the pattern
		// started further down on disconnect.
		if ("com.synovo.angel.manage.activity.blueconnect.action".equals(action)){
			VibratorUtil.cancelVibrate(context);
		}
		//当设备连接成功后
		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			Toast.makeText(context, device.getName()+"已连接", Toast.LENGTH_LONG) .show();
			// Kept on the application singleton so other screens can see the linked device; it is
			// set back to null on disconnect.
			angelApp.currentBluetoothDevice = device;
		}
	        
		if(BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)){
			angelApp.currentBluetoothDevice = null;
			Toast.makeText(context, device.getName() + "蓝牙连接已断开！！！", Toast.LENGTH_LONG).show(); 
			btMessage = device.getName()+"蓝牙连接已断开！！";
			if( angelApp.blueToothstyle){
				// Steps alternate 100 ms and 400 ms; the true flag is handed to VibratorUtil, and
				// the custom action above is this class's path to cancelVibrate.
				VibratorUtil.Vibrate(context, new long[] { 100, 400, 100, 400 }, true);
				if (Utils.isBackground(context)) {
				Intent intent2  =new Intent(context,MainActivity.class);
				// SINGLE_TOP reuses MainActivity when it is already on top instead of stacking a
				// second copy.
				intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
                PendingIntent contentIntent = PendingIntent.getActivity(context, 0 ,intent2, 0);
                Notification notification = getNotification(context,"宝贝超出安全范围",contentIntent);
                // A fixed id of 104 means a later disconnect replaces this notification instead of
                // adding another.
                mNotificationManager.notify(104, notification);
				}
			}
		}
	}
	/**
	 * Builds with the compat builder, then overwrites fields on the built Notification; sound and
	 * vibration depend on the "message_sound" and "message_shake" preferences.
	 */
	private Notification getNotification(Context context, String msg,PendingIntent contentIntent) {
		//使用V4兼容包，处理2.x-4.x版本问题
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(context.getString(R.string.push_message_toast));
		builder.setContentText(msg);
		builder.setTicker(context.getString(R.string.push_message_toast));
		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(R.drawable.bdts);
		builder.setAutoCancel(true);
		Notification notification = builder.getNotification();
		notification.when = System.currentTimeMillis();
		// Lights only: sound and vibration follow the preferences below.
		notification.defaults = Notification.DEFAULT_LIGHTS;
		// Plain assignment replaces any flags the builder set; FLAG_AUTO_CANCEL keeps
		// dismiss-on-tap.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 判断消息时候有声音
		boolean isVisVoice = mSpUtil.getBoolean("message_sound", false);
		if (isVisVoice) {
			// Points the sound at a raw resource of this package, built from the package name and
			// the resource id.
			notification.sound = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.swiftly);
		}
		// 判断消息时候震动
		boolean isShake = mSpUtil.getBoolean("message_shake", false);
		if (isShake) {
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		}
		return notification;
	}
}
