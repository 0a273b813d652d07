/*
 * Robolectric tests of the launch screen, the empty-field check of the login form, and the local
 * database. StartActivity shows a guide on the first run and goes straight to LoginActivity on a
 * later run, an empty password stops login with a toast, and two Location rows share one table.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.synovo.angel.login.LoginActivity;
import com.synovo.angel.start.StartActivity;
import com.synovo.bean.Location;
import com.library.DBUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsGuideWhoseButtonOpensLogin_secondStartGoesStraightToLogin() {
		StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
		first.findViewById(R.id.tvInNew).performClick();
		Intent next = shadowOf(first).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(first.isFinishing());

		// The second build in the same test sees what the first run left behind, so it opens
		// LoginActivity at once and finishes.
		StartActivity second = Robolectric.buildActivity(StartActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
		assertTrue(second.isFinishing());
	}

	@Test
	public void loginWithAnEmptyFieldShowsItsMessageAndSendsNothing() {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		((EditText) login.findViewById(R.id.login_user_et)).setText("13800000000");
		// Only the user field is filled, so the null-field toast shows and no dialog appears.
		login.findViewById(R.id.login_btn).performClick();
		assertEquals(login.getString(R.string.login_erro_is_null), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void twoRowsInsertedIntoOneTableBothComeBack() {
		AngelApplication app = AngelApplication.getInstance();
		DBUtils.insert(app, new Location("860000000000001", "116.40", "39.91", "2026-12-17 08:00:00"), true);
		// Both rows share an IMEI and differ in position and time; the row inserted second must
		// come back second.
		DBUtils.insert(app, new Location("860000000000001", "116.41", "39.92", "2026-12-17 08:05:00"), true);
		List<Location> rows = DBUtils.query(app, Location.class);
		assertEquals(2, rows.size());
		assertEquals("39.92", rows.get(1).latitude);
	}
}
