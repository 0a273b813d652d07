/*
 * Exercises `MainActivity` after a real sign-in against the test service. Each test first signs in
 * through the model, then builds the activity with Robolectric and inspects its views, toasts,
 * dialogs or the next started intent. The cases covered are tab paging, the two-press back exit,
 * the prompt shown when no watch is bound, and the update dialog that appears when the served
 * folder holds a newer apk.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.synovo.angel.login.model.LoginModel;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.manage.activity.AddChildActivity;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.angel.right.model.ChildManageModel;
import com.synovo.angel.widget.AngelViewPager;
import com.synovo.bean.Child;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	/**
	 * Signs a new user in through the model, as the login screen does.
	 */
	static void signedIn(String imei, String mobile) throws Exception {
		// Each caller passes its own IMEI and mobile, so accounts never clash between tests.
		String pwd = Watch.register(imei, mobile);
		assertTrue(new LoginModel().login(mobile, pwd).isSuccess());
	}

	@Test
	public void theTabsSwitchThePages() throws Exception {
		signedIn("860000000000301", "13800000301");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GridView tabs = (GridView) main.findViewById(R.id.gv_main_select);
		AngelViewPager pager = (AngelViewPager) main.findViewById(R.id.main_vpContent);
		// Visiting the tabs in the order 3, 1, 2, 0 moves both forwards and backwards, and the
		// last click brings the pager back to the first page.
		for (int tab : new int[] { 3, 1, 2, 0 }) {
			// The pause keeps consecutive clicks more than 300 ms apart, so each click counts as a
			// separate tab press.
			Thread.sleep(310);
			tabs.performItemClick(tabs.getChildAt(tab), tab, tab);
			assertEquals(tab, pager.getCurrentItem());
			// A view freshly built by the adapter shows whether the tab's icon is drawn selected
			// after the click.
			assertTrue(tabs.getAdapter().getView(tab, null, tabs).findViewById(R.id.iv_main_select).isSelected());
		}
	}

	@Test
	public void backTwiceWithinTwoSecondsQuits() throws Exception {
		signedIn("860000000000304", "13800000304");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press must only show the exit toast and leave the activity running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(main.getString(R.string.main_exit_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
		// The second press comes straight after the first, well inside two seconds, so the
		// activity must finish.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void withNoWatchThePromptOpensAddChild() throws Exception {
		String pwd = Watch.register("860000000000303", "13800000303");
		Child child = new Child();
		child.UserNo = "13800000303";
		child.IMIE = "860000000000303";
		// Removing the only bound watch before logging in makes the login return a person with no
		// children, which is what triggers the prompt.
		assertTrue(new ChildManageModel().deleChild(child).isSuccess());
		assertTrue(new LoginModel().login("13800000303", pwd).isSuccess());
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The prompt is already showing once `setup()` returns, so no wait is needed before
		// reading it.
		CustomDialog prompt = (CustomDialog) ShadowDialog.getLatestDialog();
		assertEquals(main.getString(R.string.main_no_child),
				((android.widget.TextView) prompt.findViewById(R.id.message)).getText().toString());
		prompt.findViewById(R.id.positiveButton).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AddChildActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void aNewerVersionShowsTheDialogAndOkDownloadsIt() throws Exception {
		// A 4096-byte apk whose name carries version 9.0 is put in the served folder, so the app
		// sees a newer version and offers it.
		File apk = new File(Watch.folder(), "angel-9.0.apk");
		Files.write(apk.toPath(), new byte[4096]);
		try {
			signedIn("860000000000302", "13800000302");
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			Watch.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(((android.widget.TextView) dialog.findViewById(R.id.message)).getText().toString().contains("9.0"));
			dialog.findViewById(R.id.positiveButton).performClick();
			// The download is finished once the latest dialog is a `ProgressDialog` that is no
			// longer showing.
			Watch.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
					&& !ShadowDialog.getLatestDialog().isShowing());
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
			// The final progress equals the apk's 4096 bytes, which shows the whole file was
			// counted.
			assertEquals(4096, progress.getProgress());
		} finally {
			// The apk is removed even if an assertion fails, so it does not stay in the folder.
			apk.delete();
		}
	}
}
