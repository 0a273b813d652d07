/*
 * Exercises the map tab and the paternity screens: track history, fence, phone numbers, silent
 * periods and GPS periods. Tests sign in, then either insert `Location` rows locally or have
 * `Watch` report a fix, and follow the screen's state through its text views, its map overlays or
 * the stored `Child` row. The helpers here are also used by `ManageTest`: `main` signs in and
 * opens the main screen, `fromGrid` opens a settings screen with the intent the app built,
 * `overlay` finds a map overlay by type, and `storedChild` reads a child back by IMIE.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.main.MainActivity;
import com.synovo.angel.paternity.CrawlActivity;
import com.synovo.angel.paternity.GpsWorktimeActivity;
import com.synovo.angel.paternity.HisTrackActivity;
import com.synovo.angel.paternity.XSKCellNoActivity;
import com.synovo.angel.paternity.XSKHiddenActivity;
import com.synovo.angel.paternity.adapter.SetTimeAdapter;
import com.synovo.angel.paternity.bean.GPSTime;
import com.synovo.bean.Child;
import com.synovo.bean.HistoryMessage;
import com.synovo.bean.Location;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.google.gson.Gson;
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

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaternityTest {

	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	static MainActivity main(String imei, String mobile) throws Exception {
		MainTest.signedIn(imei, mobile);
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Location location(String imei, String lat, String lon, String type) {
		// `Location` takes longitude before latitude, so this helper swaps its arguments. The
		// fixed timestamp does not depend on when the test runs.
		Location location = new Location(imei, lon, lat, "2026-12-17 08:00:00");
		location.IndexType = type;
		// The row is inserted with the flag set to true, the same way the map tab's following
		// tests insert the rows it picks up.
		DBUtils.insert(AngelApplication.getInstance(), location, true);
		return location;
	}

	/**
	 * Opens a screen from the settings grid, as the app does, with the child on the map tab.
	 */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T fromGrid(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.manager_grid);
		// A null view is passed because only the position and id matter to the grid's click
		// listener.
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(main).getNextStartedActivity();
		try {
			// The activity is built from the very intent the app started, so the extras it set,
			// such as the selected child, reach the screen.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns the first overlay of the given type in list order, or null if the map has none.
	 * Callers that wait for an overlay check for null first.
	 */
	static <T extends Overlay> T overlay(MapView map, Class<T> type) {
		for (Overlay overlay : map.getOverlays()) {
			if (type.isInstance(overlay)) {
				return type.cast(overlay);
			}
		}
		return null;
	}

	static Child storedChild(String imei) {
		// Takes the first matching row, so the child must already be stored locally.
		return DBUtils.query(AngelApplication.getInstance(), Child.class, "IMIE='" + imei + "'").get(0);
	}

	@Test
	public void theMapTabShowsTheChildsLatestFixAndFollowsItsNewRows() throws Exception {
		MainTest.signedIn("860000000000501", "13800000501");
		location("860000000000501", "39.915", "116.404", "1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView desc = (TextView) main.findViewById(R.id.loc_desc_tv);
		MapView map = (MapView) main.findViewById(R.id.map_bmapView);
		// The first description appears asynchronously, and its suffix shows which fix type it was
		// drawn from.
		Watch.await(() -> desc.getText().toString().endsWith("(卫星)"));
		assertEquals(1, overlay(map, ItemizedOverlay.class).size());
		assertEquals(1, overlay(map, GraphicsOverlay.class).getAllGraphics().size());

		location("860000000000501", "39.920", "116.410", "2");
		// A row for another IMIE is added alongside, so the screen must ignore it and keep
		// following the signed-in child.
		location("860000000000599", "30.000", "120.000", "1");
		Watch.await(() -> {
			// Each poll advances the main looper by six seconds, so time-driven refreshes run
			// without a real wait.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			return desc.getText().toString().endsWith("(基站)");
		});
		// The description starts with the new latitude 39.920, so the other watch's 30.000 row was
		// not picked up.
		assertTrue(desc.getText().toString().startsWith("39.92"));

		location("860000000000501", "40.000", "117.000", "3");
		Watch.await(() -> {
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			// A type "3" row is shown as bare coordinates with six decimals and no suffix, e.g.
			// 40.000 and 117.000 become "40.000000,117.000000".
			return "40.000000,117.000000".equals(desc.getText().toString());
		});
	}

	@Test
	public void allChildrenFromTheTitleAskTheServiceAndMarkEach_onReturnTheFirstChildFollowsItsRows() throws Exception {
		MainTest.signedIn("860000000000502", "13800000502");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.tv_child_title).performClick();
		ListView names = (ListView) shadowOf(AngelApplication.getInstance()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.child_select_lv);
		// Item 0 of the title's popup list is the child's name, and item 1 is the all-children
		// choice that is clicked next.
		assertEquals("宝贝", names.getAdapter().getItem(0));
		names.performItemClick(null, 1, 1);
		final MapView map = (MapView) main.findViewById(R.id.map_bmapView);
		Watch.await(() -> overlay(map, ItemizedOverlay.class) != null && overlay(map, ItemizedOverlay.class).size() == 1);
		// The account has one child, so the all-children view draws one marker, titled with that
		// child's name.
		assertEquals("宝贝", overlay(map, ItemizedOverlay.class).getItem(0).getTitle());

		// Taking the activity through pause, stop and back to resume checks that following new
		// rows resumes after a return to the screen.
		controller.pause().stop().restart().start().resume();
		location("860000000000502", "39.920", "116.410", "2");
		final TextView desc = (TextView) main.findViewById(R.id.loc_desc_tv);
		Watch.await(() -> {
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			return desc.getText().toString().endsWith("(基站)");
		});
	}

	@Test
	public void thePhonesPositionAndTheFunctionBar() throws Exception {
		MainActivity main = main("860000000000503", "13800000503");
		// The stubbed `LocationClient` hands out this fix. It is cleared in `finally` so later
		// tests get none.
		LocationClient.setFix(new BDLocation(31.2, 121.4));
		try {
			main.findViewById(R.id.map_loc_btn).performClick();
			ShadowLooper.idleMainLooper();
			// The map stores coordinates in E6 form, so latitude 31.2 becomes 31200000.
			assertEquals(31200000, ((MapView) main.findViewById(R.id.map_bmapView)).getController().getCenter().getLatitudeE6());
		} finally {
			LocationClient.setFix(null);
		}
		View bar = main.findViewById(R.id.fun_ll);
		// The function-bar button toggles the bar between invisible and visible on each press.
		main.findViewById(R.id.map_show_fun_btn).performClick();
		assertEquals(View.INVISIBLE, bar.getVisibility());
		main.findViewById(R.id.map_show_fun_btn).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void askForThePosition_listenOnTheFirstFamilyNumber_callTheWatch() throws Exception {
		MainTest.signedIn("860000000000504", "13800000504");
		MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
		none.findViewById(R.id.map_jh_btn).performClick();
		// With no family number stored, the listen button only shows the missing-number toast.
		assertEquals(none.getString(R.string.family_num_isnull), ShadowToast.getTextOfLatestToast());
		Child child = storedChild("860000000000504");
		// `FamilyPhone` holds "name,number" pairs, and the listen request uses the number of the
		// first one.
		child.FamilyPhone = "妈妈,13800000504";
		DBUtils.update(AngelApplication.getInstance(), child, "IMIE='860000000000504'", false);
		// A fresh activity is built so it reads the updated child row.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.map_loction_btn).performClick();
		Watch.await(() -> main.getString(R.string.location_success).equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.map_jh_btn).performClick();
		Watch.await(() -> main.getString(R.string.custody_success).equals(ShadowToast.getTextOfLatestToast()));
		main.findViewById(R.id.map_call_btn).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		// The call button opens the dialer with a tel: URI and does not place the call itself.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000000", dial.getDataString());
	}

	@Test
	public void aRecordingIsStoredAsAHistoryRow() throws Exception {
		MainActivity main = main("860000000000505", "13800000505");
		main.findViewById(R.id.map_audio_btn).performClick();
		// The recording lasts just over a second between the two presses.
		Thread.sleep(1100);
		main.findViewById(R.id.map_audio_btn).performClick();
		HistoryMessage row = DBUtils.query(main, HistoryMessage.class).get(0);
		// The stored row has type 112 and is attributed to "Me".
		assertEquals(112, row.type);
		assertEquals("Me", row.name);
	}

	@Test
	public void theTrackStepsShowsPopupsAndCorrectsACellTowerPoint() throws Exception {
		MainActivity main = main("860000000000506", "13800000506");
		// The report adds a second fix, so the track opens with two markers.
		Watch.report("860000000000506", "39.925", "116.415", "2");
		main.findViewById(R.id.his_loc_bt).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(HisTrackActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<HisTrackActivity> controller = Robolectric.buildActivity(HisTrackActivity.class, intent).setup();
		HisTrackActivity track = controller.get();
		final MapView map = (MapView) track.findViewById(R.id.map_bmapView);
		Watch.await(() -> overlay(map, ItemizedOverlay.class) != null);
		assertEquals(2, overlay(map, ItemizedOverlay.class).size());
		// Stepping to the previous point adds one more marker, and its time label carries the same
		// suffix used for type "2" fixes on the map tab.
		track.findViewById(R.id.history_pre_ll).performClick();
		ItemizedOverlay<?> points = overlay(map, ItemizedOverlay.class);
		assertEquals(3, points.size());
		assertTrue(((TextView) track.findViewById(R.id.tv_time)).getText().toString().endsWith("(基站)"));

		// Tapping the first marker must open a popup with a view.
		points.onTap(0);
		assertTrue(overlay(map, PopupOverlay.class).getView() != null);

		map.getController().animateTo(new com.baidu.platform.comapi.basestruct.GeoPoint(39926000, 116416000));
		// A long press after moving the map does not add a marker. It sets the point that the
		// correct button then sends.
		map.performLongClick();
		assertEquals(3, points.size());
		track.findViewById(R.id.history_correct_ib).performClick();
		Watch.await(() -> "校准成功！".equals(ShadowToast.getTextOfLatestToast()));

		track.findViewById(R.id.choose_data_im).performClick();
		Intent pick = shadowOf(track).getNextStartedActivity();
		Activity date = Robolectric.buildActivity(com.synovo.angel.paternity.DateActivity.class, pick).setup().get();
		((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(date.isFinishing());
		Intent result = shadowOf(date).getResultIntent();
		shadowOf(track).receiveResult(pick, Activity.RESULT_OK, result);
		// The chosen date is today, shown as month and day, and switching to it replaces the old
		// points overlay.
		assertEquals(new java.text.SimpleDateFormat("MM月dd日").format(new java.util.Date()),
				((TextView) track.findViewById(R.id.choose_data_tv)).getText().toString());
		Watch.await(() -> !map.getOverlays().contains(points));

		track.findViewById(R.id.history_pre_ll).performClick();
		java.util.Calendar empty = java.util.Calendar.getInstance();
		empty.set(2000, 0, 1);
		// A date long before any upload makes the service return nothing, which the screen reports
		// with a toast.
		shadowOf(track).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("DATE", empty));
		Watch.await(() -> "当日无上传数据".equals(ShadowToast.getTextOfLatestToast()));
		// Pressing next after the empty day must not throw.
		track.findViewById(R.id.history_next_ll).performClick();
		controller.destroy();
		// Destroying the track screen removes every overlay from its map.
		assertTrue(map.getOverlays().isEmpty());
	}

	@Test
	public void aFenceDrawnOnTheMapIsSavedSwitchedOnAndDrawnOnTheMapTab() throws Exception {
		MainActivity main = main("860000000000507", "13800000507");
		CrawlActivity crawl = fromGrid(main, 1);
		crawl.findViewById(R.id.activity_function_btn).performClick();
		View touch = crawl.findViewById(R.id.area_touchview);
		long t = SystemClock.uptimeMillis();
		// Down at (10,10), moves to (200,10) and (200,200), and up at (10,200) trace a
		// four-cornered area on the touch view.
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 10, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200, 200, 0));
		touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
		// The drawn points are captured before saving, so the stored JSON can be compared with
		// them exactly.
		GeoPoint[] drawn = overlay((MapView) crawl.findViewById(R.id.bas_bmapsView), GraphicsOverlay.class).getAllGraphics()
				.get(0).getGeometry().getPoints();
		crawl.findViewById(R.id.ib_map_fangda_area).performClick();
		crawl.findViewById(R.id.bas_ok).performClick();
		crawl.findViewById(R.id.bas_is_set_area_ib).performClick();
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		assertTrue(prefs.getBoolean(Const.AREA_BTN, false));
		// The fence is stored as the Gson JSON of the drawn points, and the switch is stored under
		// `AREA_BTN`.
		assertEquals(new Gson().toJson(java.util.Arrays.asList(drawn)), prefs.getString(Const.AREA, ""));

		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		MapView map = (MapView) again.findViewById(R.id.map_bmapView);
		// A new main screen redraws the saved fence as a four-point shape.
		assertEquals(4, overlay(map, GraphicsOverlay.class).getAllGraphics().get(0).getGeometry().getPoints().length);
	}

	@Test
	public void familyAndFriendNumbersAreAddedEditedSavedAndTheUnknownCallSwitchIsSent() throws Exception {
		MainActivity main = main("860000000000508", "13800000508");
		final XSKCellNoActivity numbers = fromGrid(main, 0);
		addNumber(numbers, R.id.add_kinship_ib, "妈妈", "13800000508");
		addNumber(numbers, R.id.add_friendship_ib, "阿姨", "13800000509");
		ListView kin = (ListView) numbers.findViewById(R.id.lv_kinship);
		// Clicking the first family row opens the edit dialog for that entry, where the name is
		// changed to "妈".
		kin.performItemClick(null, 0, 0);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.kin_et_name)).setText("妈");
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();

		// The pause keeps this click more than 300 ms after the dialog's click.
		Thread.sleep(310);
		numbers.findViewById(R.id.activity_function_btn).performClick();
		Watch.await(() -> numbers.isFinishing());
		Child child = storedChild("860000000000508");
		// Each list is stored as "name,number", and the edited name replaces the original one.
		assertEquals("妈,13800000508", child.FamilyPhone);
		assertEquals("阿姨,13800000509", child.FriendsPhone);

		final XSKCellNoActivity again = fromGrid(main, 0);
		Thread.sleep(310);
		((CheckBox) again.findViewById(R.id.cb_Open_close)).performClick();
		// Ticking the unknown-caller box sends the switch at once and stores `CallAllow` as "ON".
		Watch.await(() -> "ON".equals(storedChild("860000000000508").CallAllow));
	}

	private static void addNumber(Activity screen, int button, String name, String phone) throws Exception {
		// Each dialog opens at least 310 ms after the previous click.
		Thread.sleep(310);
		screen.findViewById(button).performClick();
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.kin_et_name)).setText(name);
		((EditText) dialog.findViewById(R.id.kin_et_phone)).setText(phone);
		dialog.findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void silentPeriodsAreSentAndTheSwitchTurnsThemOff() throws Exception {
		MainActivity main = main("860000000000509", "13800000509");
		final XSKHiddenActivity hidden = fromGrid(main, 2);
		hidden.findViewById(R.id.add_time_ib).performClick();
		SetTimeAdapter<?> weekdays = (SetTimeAdapter<?>) ((ListView) hidden.findViewById(R.id.set_time_ll)).getAdapter();
		// The new row's times are set on its item directly, bypassing the time pickers.
		weekdays.getItem(0).startTime = "0800";
		weekdays.getItem(0).endTime = "1200";
		hidden.findViewById(R.id.activity_function_btn).performClick();
		Watch.await(() -> hidden.isFinishing());
		Child child = storedChild("860000000000509");
		// The times are stored as three ';'-separated groups of eight comma slots, with start and
		// end joined in the first slot. Here "0800" and "1200" become "08001200" and every other
		// slot stays empty.
		assertEquals("08001200,,,,,,,;,,,,,,,;,,,,,,,", child.HiddenTimes);
		assertEquals("On", child.HDTSwitch);

		final XSKHiddenActivity again = fromGrid(main, 2);
		// Reopening the screen rebuilds one row from the stored times.
		assertEquals(1, ((ListView) again.findViewById(R.id.set_time_ll)).getAdapter().getCount());
		again.findViewById(R.id.open_hiden_ib).performClick();
		Watch.await(() -> "Off".equals(storedChild("860000000000509").HDTSwitch));
	}

	@Test
	public void gpsPeriods_anUntickedPeriodStays_aTickedOneStaysTickedOnRedraw_theSwitchSendsThem() throws Exception {
		MainActivity main = main("860000000000510", "13800000510");
		final GpsWorktimeActivity gps = fromGrid(main, 7);
		gps.findViewById(R.id.add_time_ib).performClick();
		ListView list = (ListView) gps.findViewById(R.id.set_time_ll);
		@SuppressWarnings("unchecked")
		SetTimeAdapter<GPSTime> weekdays = (SetTimeAdapter<GPSTime>) list.getAdapter();
		weekdays.getItem(0).startTime = "0700";
		weekdays.getItem(0).endTime = "0900";
		CheckBox box = (CheckBox) weekdays.getView(0, null, list).findViewById(R.id.del_time_cb);
		// Ticking the box twice leaves it unticked, so the delete below must keep the row.
		box.performClick();
		box.performClick();
		gps.findViewById(R.id.del_time_ib).performClick();
		assertEquals(1, weekdays.getCount());

		gps.findViewById(R.id.add_time_ib).performClick();
		View row = weekdays.getView(1, null, list);
		row.findViewById(R.id.del_time_cb).performClick();
		gps.findViewById(R.id.add_time_ib).performClick();
		// Redrawing with a reused row view keeps row 1 ticked and must not carry that tick over to
		// row 2.
		assertTrue(((CheckBox) weekdays.getView(1, row, list).findViewById(R.id.del_time_cb)).isChecked());
		assertFalse(((CheckBox) weekdays.getView(2, row, list).findViewById(R.id.del_time_cb)).isChecked());
		weekdays.getItem(2).startTime = "1000";
		weekdays.getItem(2).endTime = "1100";
		gps.findViewById(R.id.del_time_ib).performClick();
		// Deleting removes only the ticked row 1, so the "1000" row moves up to index 1.
		assertEquals("1000", weekdays.getItem(1).startTime);

		gps.findViewById(R.id.open_gps_ib).performClick();
		Watch.await(() -> gps.isFinishing());
		Child child = storedChild("860000000000510");
		// The GPS switch sends both periods in order in the same slot format, "07000900" then
		// "10001100", and stores the switch as "On".
		assertEquals("07000900,10001100,,,,,,;,,,,,,,;,,,,,,,", child.GPSWorkTimes);
		assertEquals("On", child.GPSWorkSwitch);
	}
}
