/*
 * Robolectric tests of the find screens: the main tab's links, listing, opening and deleting
 * stored shares, posting a share before and after signing in, and the about screen's version
 * check. Each test begins with Watch.start() and waits for asynchronous results through
 * Watch.await conditions.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.synovo.angel.find.activity.MotherShareActivity;
import com.synovo.angel.find.activity.ShareDetailActivity;
import com.synovo.angel.find.activity.SharesActivity;
import com.synovo.angel.find.activity.WeiGuanWangActivity;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.manage.activity.AboutBdtsActivity;
import com.synovo.bean.MessageShare;
import com.library.DBUtils;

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
public class FindTest {

	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	@Test
	public void theFindTabOpensTheWebPageAndItsRows() throws Exception {
		// Signs in before the main screen is built, with numbers not used by this class's other
		// tests.
		MainTest.signedIn("860000000000401", "13800000401");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.find_about_img).performClick();
		// getNextStartedActivity removes the intent it returns, so the check after the row click
		// sees only that click's intent.
		assertEquals(WeiGuanWangActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ListView rows = (ListView) main.findViewById(R.id.find_listview);
		rows.performItemClick(null, 1, 1);
		assertEquals(SharesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Inserts a share straight into the database, so the list screen can show it without any
	 * posting.
	 */
	private static MessageShare share(String title) {
		MessageShare share = new MessageShare();
		share.ScTitle = title;
		share.UserNo = "13800000402";
		DBUtils.insert(AngelApplication.getInstance(), share, true);
		return share;
	}

	@Test
	public void aShareRowOpensItsDetail_itsDeleteIconRemovesIt() throws Exception {
		share("first");
		share("second");
		final SharesActivity shares = Robolectric.buildActivity(SharesActivity.class).setup().get();
		final ListView list = (ListView) shares.findViewById(R.id.shares_lv);
		// The list fills after setup returns, so the test waits for both rows.
		Watch.await(() -> list.getCount() == 2);
		list.performItemClick(null, 1, 1);
		Intent detail = shadowOf(shares).getNextStartedActivity();
		assertEquals(ShareDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Position 1 carrying "second" shows the rows are in insertion order.
		assertEquals("second", ((MessageShare) detail.getSerializableExtra("Share")).ScTitle);

		// A fresh row view from the adapter is used only to reach row 0's delete button.
		list.getAdapter().getView(0, null, list).findViewById(R.id.share_item_del_ib).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Watch.await(() -> {
			// Each poll moves the main looper 6 seconds on, so work posted with a delay gets to
			// run.
			ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
			return list.getCount() == 1;
		});
		// Only "second" remains, so the row whose delete button was pressed, "first", is the one
		// removed.
		assertEquals("second", ((MessageShare) list.getAdapter().getItem(0)).ScTitle);
	}

	@Test
	public void postingAShareReachesTheService_aFailureShowsItsMessage() throws Exception {
		// Built before any sign-in in this test, so the post is expected to fail with a toast
		// while the screen stays open.
		final MotherShareActivity refused = Robolectric.buildActivity(MotherShareActivity.class).setup().get();
		((EditText) refused.findViewById(R.id.mother_title_et)).setText("周末");
		((EditText) refused.findViewById(R.id.mother_content_et)).setText("公园");
		refused.findViewById(R.id.mother_send_btn).performClick();
		Watch.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!refused.isFinishing());

		MainTest.signedIn("860000000000403", "13800000403");
		final MotherShareActivity post = Robolectric.buildActivity(MotherShareActivity.class).setup().get();
		((EditText) post.findViewById(R.id.mother_title_et)).setText("周末");
		((EditText) post.findViewById(R.id.mother_content_et)).setText("公园");
		post.findViewById(R.id.mother_send_btn).performClick();
		// A successful post finishes the activity, and only then is its toast checked.
		Watch.await(() -> post.isFinishing());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndSaysItIsTheNewest_aCheckLeftRunningShowsNothing() throws Exception {
		ActivityController<AboutBdtsActivity> controller = Robolectric.buildActivity(AboutBdtsActivity.class).setup();
		AboutBdtsActivity about = controller.get();
		assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().contains("1.0"));
		// A one-byte package named for 0.99, below the 1.0 shown, is placed in Watch.folder(); the
		// check must then report the current version as newest.
		java.io.File apk = new java.io.File(Watch.folder(), "angel-0.99.apk");
		java.nio.file.Files.write(apk.toPath(), new byte[1]);
		try {
			about.findViewById(R.id.about_btn_checkVersion).performClick();
			Watch.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null
					&& about.getString(R.string.version_current_new).equals(
							((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString()));

			// A second check leaves its wait dialog showing; destroying the screen must dismiss
			// it, and after a second and a looper idle no newer dialog may appear.
			about.findViewById(R.id.about_btn_checkVersion).performClick();
			Dialog wait = ShadowDialog.getLatestDialog();
			controller.destroy();
			assertFalse(wait.isShowing());
			Thread.sleep(1000);
			ShadowLooper.idleMainLooper();
			assertSame(wait, ShadowDialog.getLatestDialog());
		} finally {
			// Deleting the package keeps it out of later tests.
			apk.delete();
		}
	}
}
