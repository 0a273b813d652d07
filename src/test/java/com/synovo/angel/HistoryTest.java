/*
 * Robolectric tests of history messages: each push is fed straight into the RongIM receive
 * listener that signing in installs, then the stored rows, the history list, notifications, the
 * SOS map, voice playback and connection-state prompts are checked. signedIn must run before push,
 * which reads that listener, and list checks wait through Watch.await because rows appear
 * asynchronously.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.history.SOSActivity;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.message.ABK_ServerMsg;
import com.synovo.angel.message.RomConnectionStatusListener;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.bean.HistoryMessage;
import com.synovo.bean.Location;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.library.DBUtils;
import com.library.utils.MediaPlayTools;
import com.library.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	/**
	 * Signs in, which registers the app's receiver with RongIM, and opens the main screen.
	 */
	private static MainActivity signedIn(String imei, String mobile) throws Exception {
		MainActivity main = PaternityTest.main(imei, mobile);
		// Clearing the listener first means push can only reach one installed by this login.
		RongIM.getInstance().setReceiveMessageListener(null);
		// The callbacks are empty because the tests wait on the resulting rows and screens, not on
		// login completing.
		com.synovo.angel.message.RongIMLogin.loginRongIM(new com.synovo.angel.message.RongIMLogin.RongIMCallback() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onError() {
			}
		}, com.synovo.angel.message.RongIMLogin.Type.LOGIN);
		return main;
	}

	/**
	 * Wraps the JSON as an ABK_ServerMsg and hands it to the listener as if RongIM had delivered
	 * it.
	 */
	private static void push(String json) {
		RongIM.getInstance().getReceiveMessageListener().onReceived(new RongIMClient.Message(new ABK_ServerMsg(json)), 0);
	}

	/**
	 * Location JSON for one watch; desc is what the SOS screen shows as the address, as the first
	 * test asserts.
	 */
	private static String location(String imei, String lat, String lon) {
		return "{\"IMEI\":\"" + imei + "\",\"latitude\":\"" + lat + "\",\"longitude\":\"" + lon
				+ "\",\"IndexType\":\"1\",\"desc\":\"学校\",\"InsertTime\":\"2026-12-17 08:00:00\"}";
	}

	/**
	 * Replaces the process list with only this app at the chosen importance, so Utils.isBackground
	 * finds the app and returns true for background, false for foreground.
	 */
	private static void inBackground(boolean background) {
		Context app = AngelApplication.getInstance();
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(app.getPackageName(),
				android.os.Process.myPid(), null);
		info.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
				: ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(info));
	}

	private static ListView history(MainActivity main) {
		return (ListView) main.findViewById(R.id.lv_history_conent);
	}

	@Test
	public void aDeliveredSosIsStoredAndItsRowOpensTheSosMap() throws Exception {
		final MainActivity main = signedIn("860000000000801", "13800000801");
		push("{\"type\":113,\"time\":\"2026-12-17 08:00:00\",\"data\":" + location("860000000000801", "39.915", "116.404") + "}");
		final ListView list = history(main);
		// One type-113 push yields one list row and one stored row of that type.
		Watch.await(() -> list.getCount() == 1);
		assertEquals(113, DBUtils.query(main, HistoryMessage.class).get(0).type);

		// Tapping the row's left content starts SOSActivity, and that intent is then used to build
		// the SOS screen.
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_history_left_content).performClick();
		Intent sos = shadowOf(main).getNextStartedActivity();
		assertEquals(SOSActivity.class.getName(), sos.getComponent().getClassName());
		SOSActivity map = Robolectric.buildActivity(SOSActivity.class, sos).setup().get();
		assertEquals("学校", ((TextView) map.findViewById(R.id.tv_sos_adress)).getText().toString());
		// The map carries exactly one item in its ItemizedOverlay.
		assertEquals(1, PaternityTest.overlay((MapView) map.findViewById(R.id.map_bmapView), ItemizedOverlay.class).size());
	}

	@Test
	public void aGeofencePointOutsideTheFenceNotifies_oneInsideDoesNot() throws Exception {
		MainActivity main = signedIn("860000000000802", "13800000802");
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		// A fence from latitude 39.90 to 39.93 and longitude 116.40 to 116.43, in degrees times
		// 1E6.
		prefs.putString(Const.AREA, "[{\"latitudeE6\":39900000,\"longitudeE6\":116400000},"
				+ "{\"latitudeE6\":39900000,\"longitudeE6\":116430000},{\"latitudeE6\":39930000,\"longitudeE6\":116430000},"
				+ "{\"latitudeE6\":39930000,\"longitudeE6\":116400000}]", true);
		// The fence switch is on and the app counts as in the background, the conditions under
		// which a notification is expected.
		prefs.putBoolean(Const.AREA_BTN, true, true);
		inBackground(true);
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

		// 39.908, 116.404 lies inside the fence (39908000 is between 39900000 and 39930000,
		// 116404000 between 116400000 and 116430000), so no notification follows.
		push("{\"type\":104,\"time\":\"2026-12-17 08:00:00\",\"data\":" + location("860000000000802", "39.908", "116.404") + "}");
		assertEquals(0, shadowOf(notifications).size());
		// 39.800 is below the 39.90 edge, so this point is outside and one notification is posted.
		push("{\"type\":104,\"time\":\"2026-12-17 08:01:00\",\"data\":" + location("860000000000802", "39.800", "116.404") + "}");
		assertEquals(1, shadowOf(notifications).size());
		assertEquals(2, DBUtils.query(main, Location.class).size());
		assertEquals(main.getString(R.string.push_message_sofate), DBUtils.query(main, HistoryMessage.class).get(0).msg);
	}

	@Test
	public void theFilterShowsOnlyItsType() throws Exception {
		final MainActivity main = signedIn("860000000000803", "13800000803");
		push("{\"type\":113,\"time\":\"2026-12-17 08:00:00\",\"data\":" + location("860000000000803", "39.915", "116.404") + "}");
		push("{\"type\":116,\"time\":\"2026-12-17 08:01:00\",\"data\":{\"IMEI\":\"860000000000803\",\"site\":\"10%\"}}");
		final ListView list = history(main);
		Watch.await(() -> list.getCount() == 2);
		// The title opens a type menu in a popup; item 1 filters the list down to one row and
		// renames the title.
		main.findViewById(R.id.tv_history_title).performClick();
		ListView menu = (ListView) shadowOf(AngelApplication.getInstance()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.lv_history_type_menu);
		menu.performItemClick(null, 1, 1);
		Watch.await(() -> list.getCount() == 1);
		assertEquals("电量", ((TextView) main.findViewById(R.id.tv_history_title)).getText().toString());
	}

	@Test
	public void aVoiceMessageIsDownloadedFromTheServiceAndPlays_soDoesOwnRecording() throws Exception {
		final MainActivity main = signedIn("860000000000804", "13800000804");
		// Three bytes are written as v804.amr, the file name in the pushed url; the row's msg must
		// then be a local path whose file has those three bytes.
		Files.write(new File(Watch.folder(), "v804.amr").toPath(), new byte[] { 7, 7, 7 });
		String url = "http://files.example/files/v804.amr";
		push("{\"type\":112,\"time\":\"2026-12-17 08:00:00\",\"data\":{\"IMEI\":\"860000000000804\",\"url\":\"" + url + "\"}}");
		final ListView list = history(main);
		Watch.await(() -> list.getCount() == 1);
		final String path = DBUtils.query(main, HistoryMessage.class).get(0).msg;
		assertEquals(3, new File(path).length());

		// Robolectric's player plays a data source only after media info is registered for it;
		// here it is 1000 ms long with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Thread.sleep(310);
		list.getAdapter().getView(0, null, list).findViewById(R.id.rl_history_left_content).performClick();
		assertTrue(MediaPlayTools.getInstance().isPlaying());

		// Two audio-button clicks 1.1 s apart record a message of the user's own, which adds a
		// second row.
		main.findViewById(R.id.map_audio_btn).performClick();
		Thread.sleep(1100);
		main.findViewById(R.id.map_audio_btn).performClick();
		Watch.await(() -> list.getCount() == 2);
		List<HistoryMessage> rows = DBUtils.query(main, HistoryMessage.class);
		String own = rows.get(1).msg;
		// The test creates the recording's file itself, one byte long, so the player has a file at
		// that path.
		new File(own).getParentFile().mkdirs();
		Files.write(new File(own).toPath(), new byte[] { 1 });
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(own), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Thread.sleep(310);
		// Own recordings sit on the right side of a row, the watch's on the left.
		list.getAdapter().getView(1, null, list).findViewById(R.id.rl_history_right_content).performClick();
		assertTrue(MediaPlayTools.getInstance().isPlaying());
	}

	@Test
	public void theConnectionStateIsToldAndSigningInElsewhereAsksToRestart() {
		RomConnectionStatusListener listener = new RomConnectionStatusListener();
		listener.onChanged(RongIM.ConnectionStatusListener.ConnectionStatus.CONNECTING);
		// Idling runs the toast posted to the main looper before its text is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("服务器连接中", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		// Signing in on another client, unlike connecting, brings up a CustomDialog without idling
		// the looper.
		listener.onChanged(RongIM.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
	}
}
