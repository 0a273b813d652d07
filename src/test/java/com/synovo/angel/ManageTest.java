/*
 * Covers the settings tab and the screens it opens, each checked end to end against the test
 * service through `Watch`. Most tests sign in, open a screen either directly or through
 * `PaternityTest.fromGrid`, fill in its views, and press the action button. They then wait for the
 * activity to finish or for a toast. Results are read back from the local database through
 * `PaternityTest.storedChild`, from `SharedPreferencesUtils`, or by logging in again.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synovo.angel.login.model.LoginModel;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.manage.activity.AddChildActivity;
import com.synovo.angel.manage.activity.BlueToothReceiver;
import com.synovo.angel.manage.activity.ChildInfoActivity;
import com.synovo.angel.manage.activity.ModifyNickActivity;
import com.synovo.angel.manage.activity.ModifyPwdActivity;
import com.synovo.angel.manage.activity.SelectCity;
import com.synovo.angel.manage.activity.ShareChildActivity;
import com.synovo.angel.manage.activity.SugActivity;
import com.synovo.angel.manage.activity.WeatherActivity;
import com.synovo.angel.manage.activity.XSKBuletoothActivity;
import com.synovo.angel.manage.activity.XSKUploadTimeActivity;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.bean.Child;
import com.library.DBUtils;
import com.library.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {

	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	/**
	 * Builds the activity and runs it through `setup()` (create, start, resume) with no intent
	 * extras.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	@Test
	public void theSettingsTabShowsTheNicknameKeepsTheBoxesAndPromptsWithoutAChild() throws Exception {
		MainActivity main = PaternityTest.main("860000000000601", "13800000601");
		// With no nickname set yet, the name field shows the account's mobile number.
		assertEquals("13800000601", ((TextView) main.findViewById(R.id.userset_name_tv)).getText().toString());
		((CheckBox) main.findViewById(R.id.userset_voice_ib)).setChecked(true);
		// Ticking the sound box is stored at once under `MESSAGE_SOUND_KEY`, with no save button
		// involved.
		assertTrue(SharedPreferencesUtils.getInstance().getBoolean(Const.MESSAGE_SOUND_KEY, false));
		main.findViewById(R.id.userset_name_tv).performClick();
		assertEquals(ModifyNickActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Clearing the selected child makes grid item 0 show the prompt dialog instead of starting
		// a screen.
		AngelApplication.getInstance().child = null;
		((android.widget.GridView) main.findViewById(R.id.manager_grid)).performItemClick(null, 0, 0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}

	@Test
	public void aNewNicknameAndPasswordReachTheService() throws Exception {
		MainTest.signedIn("860000000000602", "13800000602");
		final ModifyNickActivity nick = start(ModifyNickActivity.class);
		((EditText) nick.findViewById(R.id.modify_nick_et)).setText("爸爸");
		nick.findViewById(R.id.activity_function_btn).performClick();
		Watch.await(() -> nick.isFinishing());
		// The new nickname is copied into the application's `person` once the service accepts it.
		assertEquals("爸爸", AngelApplication.getInstance().person.nickName);

		final ModifyPwdActivity pwd = start(ModifyPwdActivity.class);
		((EditText) pwd.findViewById(R.id.modifypwd_one_et)).setText("abc12");
		((EditText) pwd.findViewById(R.id.modifypwd_two_et)).setText("abc12");
		pwd.findViewById(R.id.activity_function_btn).performClick();
		assertFalse(pwd.isFinishing());
		((EditText) pwd.findViewById(R.id.modifypwd_one_et)).setText("abc123");
		((EditText) pwd.findViewById(R.id.modifypwd_two_et)).setText("abc123");
		pwd.findViewById(R.id.activity_function_btn).performClick();
		Watch.await(() -> pwd.isFinishing());
		// A successful password change clears the saved password under `PWD_KEY`.
		assertEquals("", SharedPreferencesUtils.getInstance().getString(Const.PWD_KEY, ""));
		// Logging in with the new password both proves the change reached the service and returns
		// the nickname set above.
		assertEquals("爸爸", new LoginModel().login("13800000602", "abc123").getPerson().getNickName());
	}

	@Test
	public void theUploadIntervalIsSentAndStored_aSharedChildOnlyShowsTheNotice() throws Exception {
		MainActivity main = PaternityTest.main("860000000000603", "13800000603");
		final XSKUploadTimeActivity upload = PaternityTest.fromGrid(main, 4);
		((SeekBar) upload.findViewById(R.id.update_time_sb)).setProgress(5);
		upload.findViewById(R.id.upload_save_btn).performClick();
		Watch.await(() -> upload.isFinishing());
		assertEquals("5,300", PaternityTest.storedChild("860000000000603").UploadSpan);

		Child shared = PaternityTest.storedChild("860000000000603");
		// `BindType` 2 marks a shared child, and the screen only shows the notice for it without
		// saving.
		shared.BindType = 2;
		XSKUploadTimeActivity refused = Robolectric.buildActivity(XSKUploadTimeActivity.class,
				new Intent().putExtra("Child", shared)).setup().get();
		refused.findViewById(R.id.upload_save_btn).performClick();
		assertEquals(refused.getString(R.string.share_child_operation), ShadowToast.getTextOfLatestToast());

		Child unread = PaternityTest.storedChild("860000000000603");
		// An `UploadSpan` whose first field is not a number leaves the screen open when save is
		// pressed.
		unread.UploadSpan = "x,60";
		XSKUploadTimeActivity unset = Robolectric.buildActivity(XSKUploadTimeActivity.class,
				new Intent().putExtra("Child", unread)).setup().get();
		unset.findViewById(R.id.upload_save_btn).performClick();
		assertFalse(unset.isFinishing());
	}

	@Test
	public void sharePositionsAreListedAddedAndDeleted() throws Exception {
		// The second account must exist before it can be chosen as the target of the share.
		Watch.register("860000000000605", "13800000605");
		MainActivity main = PaternityTest.main("860000000000604", "13800000604");
		final ShareChildActivity share = PaternityTest.fromGrid(main, 5);
		share.findViewById(R.id.activity_function_btn).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		((EditText) choose.findViewById(R.id.username_edit)).setText("13800000605");
		choose.findViewById(R.id.positiveButton).performClick();
		final ListView list = (ListView) share.findViewById(R.id.share_childs_lv);
		Watch.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		Watch.await(() -> list.getAdapter().getCount() == 1);
		// The second account's password is the last six characters of its SMS text. Its child list
		// must now hold the shared watch at index 1, after its own watch at index 0.
		assertEquals("860000000000604", new LoginModel().login("13800000605", Watch.sms("13800000605")
				.substring(Watch.sms("13800000605").length() - 6)).getPerson().getBinDingBabe().get(1).getIMIE());

		// Deleting the row's share asks for confirmation first, and the row only disappears after
		// the positive button is pressed.
		list.getAdapter().getView(0, null, list).findViewById(R.id.childs_item_del_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Watch.await(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void bluetoothDevicesAreListedTheWorkModeSwitchesAndADeviceIsDeleted() throws Exception {
		MainActivity main = PaternityTest.main("860000000000606", "13800000606");
		Child namesake = PaternityTest.storedChild("860000000000606");
		// Resetting `_id` and changing the IMIE lets this copy be inserted as a second local child
		// that shares the first one's other fields.
		namesake._id = 0;
		namesake.IMIE = "860000000000699";
		DBUtils.insert(main, namesake, false);
		Watch.report("860000000000606", "39.9", "116.4", "1");
		// The service is given one bluetooth device for the real watch, so the screen must list
		// exactly one device even with the extra local child present.
		Watch.get("http://app.example/card/v20/SetBluetoothDevice?imei=860000000000606&name=tag&mac=AA:BB:CC:DD:EE:01");
		final XSKBuletoothActivity bluetooth = PaternityTest.fromGrid(main, 6);
		final ListView devices = (ListView) bluetooth.findViewById(R.id.blue_device_lv);
		Watch.await(() -> devices.getAdapter().getCount() == 1);

		bluetooth.findViewById(R.id.buletooth_tb).performClick();
		Watch.await(() -> "开启蓝牙成功".equals(ShadowToast.getTextOfLatestToast()));
		// Switching bluetooth on is written back to the stored child as "ON" after the service
		// accepts it.
		assertEquals("ON", PaternityTest.storedChild("860000000000606").BlueTooth);

		devices.getAdapter().getView(0, null, devices).findViewById(R.id.blue_item_del_iv).performClick();
		Watch.await(() -> devices.getAdapter().getCount() == 0);

		bluetooth.findViewById(R.id.buletooth_protect_tb).performClick();
		// Turning protection off is kept in the application's `blueToothstyle` flag.
		assertFalse(AngelApplication.getInstance().blueToothstyle);
	}

	@Test
	public void theScanListsTheChildsWatchByTheAddressItReported_aConnectBeforeASocketAndLeavingAreSafe() throws Exception {
		// The watch reports its address without colons and in lower case. The scan must still
		// match it against the colon-separated upper-case address found below.
		Watch.get("http://watch.example/watch/Report?imei=860000000000610&lat=39.9&lon=116.4&type=1&mac=aabbccddeeff");
		MainActivity main = PaternityTest.main("860000000000610", "13800000610");
		((android.widget.GridView) main.findViewById(R.id.manager_grid)).performItemClick(null, 6, 6);
		ActivityController<XSKBuletoothActivity> controller = Robolectric.buildActivity(XSKBuletoothActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		XSKBuletoothActivity bluetooth = controller.get();
		// Only the first address equals the reported one, so of the two found devices exactly one
		// must be listed.
		for (String address : new String[] { "AA:BB:CC:DD:EE:FF", "AA:BB:CC:DD:EE:03" }) {
			bluetooth.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
					BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)));
		}
		ShadowLooper.idleMainLooper();
		ListView found = (ListView) bluetooth.findViewById(R.id.blue_device_list);
		assertEquals(1, found.getAdapter().getCount());
		View row = found.getAdapter().getView(0, null, found);
		// The matched device is shown under the child's name, not the device's own name.
		assertEquals("宝贝", ((TextView) row.findViewById(R.id.blue_device_name)).getText().toString());

		BluetoothDevice watch = (BluetoothDevice) found.getAdapter().getItem(0);
		// A bonded device is clicked twice before any connection exists, and neither click may
		// throw.
		shadowOf(watch).setBondState(BluetoothDevice.BOND_BONDED);
		row.findViewById(R.id.content_img).performClick();
		row.findViewById(R.id.content_img).performClick();
		controller.destroy();
		// After destroy, no receiver for `ACTION_FOUND` may stay registered on the application.
		assertTrue(shadowOf(AngelApplication.getInstance()).getReceiversForIntent(new Intent(BluetoothDevice.ACTION_FOUND)).isEmpty());
	}

	@Test
	public void theBluetoothScreenWithNoChildSelectedAsksForOne() {
		XSKBuletoothActivity bluetooth = start(XSKBuletoothActivity.class);
		bluetooth.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
				BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:04")));
		ShadowLooper.idleMainLooper();
		bluetooth.findViewById(R.id.buletooth_tb).performClick();
		// Without a selected child, toggling bluetooth only shows the toast asking the user to
		// choose a child first.
		assertEquals("请先选择对象", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aDisconnectWithProtectionOnVibratesUntilTheBlueconnectBroadcast() {
		Context app = AngelApplication.getInstance();
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:02");
		// The receiver is called directly with an ACL disconnect, and the vibrator must start.
		new BlueToothReceiver().onReceive(app, new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The app's own blueconnect action is what stops the vibration.
		new BlueToothReceiver().onReceive(app, new Intent("com.synovo.angel.manage.activity.blueconnect.action"));
		assertFalse(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void theWeatherAsksForACityThenShowsItsForecast_anUnknownCityShowsTheError() throws Exception {
		final WeatherActivity weather = start(WeatherActivity.class);
		// With no city stored, opening the weather screen starts the city picker immediately.
		Intent select = shadowOf(weather).getNextStartedActivity();
		assertEquals(SelectCity.class.getName(), select.getComponent().getClassName());
		SelectCity city = Robolectric.buildActivity(SelectCity.class, select).setup().get();
		((EditText) city.findViewById(R.id.select_city_et)).setText("北京");
		city.findViewById(R.id.select_city_ok).performClick();
		// The picker's result intent is handed back to the weather screen, which then requests the
		// forecast for the city it names.
		shadowOf(weather).receiveResult(select, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		final ListView forecast = (ListView) weather.findViewById(R.id.weather_forecast_list);
		// A known city yields five forecast rows.
		Watch.await(() -> forecast.getAdapter().getCount() == 5);
		assertEquals("北京", ((TextView) weather.findViewById(R.id.city)).getText().toString());

		// A city name the service does not know produces the app's default error toast.
		shadowOf(weather).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("city", "火星"));
		Watch.await(() -> weather.getString(R.string.exception_default).equals(ShadowToast.getTextOfLatestToast()));

		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1, a refresh cannot reach the service and must show the
		// network-error toast. The port is restored afterwards.
		System.setProperty("http.proxyPort", "1");
		try {
			weather.findViewById(R.id.refresh).performClick();
			Watch.await(() -> weather.getString(R.string.exception_net).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void feedbackReachesTheService() throws Exception {
		MainTest.signedIn("860000000000607", "13800000607");
		final SugActivity sug = start(SugActivity.class);
		((EditText) sug.findViewById(R.id.sug_content_et)).setText("很好用");
		sug.findViewById(R.id.sug_send_btn).performClick();
		// The screen finishes only after the service accepts the feedback.
		Watch.await(() -> sug.isFinishing());
	}

	@Test
	public void aChildIsAdded_thenRenamedFromItsDetails() throws Exception {
		MainTest.signedIn("860000000000608", "13800000608");
		final AddChildActivity add = start(AddChildActivity.class);
		((EditText) add.findViewById(R.id.ac_name)).setText("小明");
		((EditText) add.findViewById(R.id.ac_height)).setText("120");
		((EditText) add.findViewById(R.id.ac_weight)).setText("25");
		((EditText) add.findViewById(R.id.ac_imei)).setText("860000000000609");
		((EditText) add.findViewById(R.id.ac_sim)).setText("13900000609");
		add.findViewById(R.id.line_add_obj_right).performClick();
		// A missing birthday is caught on the device: a toast is shown and no dialog is opened, so
		// no request is made.
		assertEquals("生日未填", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		((TextView) add.findViewById(R.id.ac_brith)).setText("2018-01-01");
		add.findViewById(R.id.line_add_obj_right).performClick();
		// Until the watch has reported, the service refuses the bind and the screen shows the
		// "watch has not uploaded" toast.
		Watch.await(() -> "该手表未上传信息".equals(ShadowToast.getTextOfLatestToast()));
		Watch.report("860000000000609", "39.9", "116.4", "1");
		add.findViewById(R.id.line_add_obj_right).performClick();
		// After the report, the same press succeeds and the screen closes.
		Watch.await(() -> add.isFinishing());
		Child added = PaternityTest.storedChild("860000000000609");
		assertEquals("小明", added.Nickname);

		ChildInfoActivity info = Robolectric.buildActivity(ChildInfoActivity.class,
				new Intent().putExtra("Child", added)).setup().get();
		assertEquals("小明", ((TextView) info.findViewById(R.id.cc_name)).getText().toString());
		info.findViewById(R.id.activity_function_btn).performClick();
		// The details screen's action button starts the add screen with an intent set up for
		// editing the existing child.
		Intent edit = shadowOf(info).getNextStartedActivity();
		final AddChildActivity rename = Robolectric.buildActivity(AddChildActivity.class, edit).setup().get();
		((EditText) rename.findViewById(R.id.ac_name)).setText("大明");
		rename.findViewById(R.id.line_add_obj_right).performClick();
		Watch.await(() -> rename.isFinishing());
		assertEquals("大明", PaternityTest.storedChild("860000000000609").Nickname);
		// The database must then hold exactly two children, the signed-in account's watch and this
		// one, so the rename updated the row instead of adding a new one.
		assertEquals(2, DBUtils.query(info, Child.class).size());
	}
}
