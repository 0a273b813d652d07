/*
 * Robolectric tests of the child list, the Bluetooth device editor and the share screen: each
 * clicks views, then checks the started intent, toast, dialog or stored rows. Requests go to
 * wherever Watch.start pointed the HTTP proxy properties, and Watch.await pumps the main looper
 * until a background result shows. Accounts come from helpers of PaternityTest and MainTest, and
 * each test uses its own IMEI and phone number.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.synovo.angel.main.MainActivity;
import com.synovo.angel.manage.activity.AddChildActivity;
import com.synovo.angel.manage.activity.ChildInfoActivity;
import com.synovo.angel.manage.activity.ShareChildActivity;
import com.synovo.angel.right.activity.AddBlueDeviceActivity;
import com.synovo.angel.right.activity.ChildManageActivity;
import com.synovo.angel.right.bean.BlueDevice;
import com.synovo.angel.right.model.AddBlueToothModel;
import com.synovo.bean.Child;
import com.zxing.activity.CaptureActivity;
import com.library.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RightTest {

	/**
	 * Watch.start starts a service only while none is loaded, so one service and its state serve
	 * every test in the JVM; this is why the IMEIs differ from test to test.
	 */
	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	@Test
	public void theChildrenScreenOpensAddAndDetails_aDeletedChildLeavesStoreAndList() throws Exception {
		MainActivity main = PaternityTest.main("860000000000701", "13800000701");
		final ChildManageActivity children = PaternityTest.fromGrid(main, 3);
		children.findViewById(R.id.activity_function_btn).performClick();
		Intent add = shadowOf(children).getNextStartedActivity();
		assertEquals(AddChildActivity.class.getName(), add.getComponent().getClassName());
		assertEquals(AddChildActivity.ADD_CHILD, add.getIntExtra("operateType", 0));
		final ListView list = (ListView) children.findViewById(R.id.childs_lv);
		list.performItemClick(null, 0, 0);
		assertEquals(ChildInfoActivity.class.getName(), shadowOf(children).getNextStartedActivity().getComponent().getClassName());

		// The delete icon of row 0 and the confirm dialog remove the child; the adapter and the
		// local Child table must both end empty within the ten seconds Watch.await allows.
		list.getAdapter().getView(0, null, list).findViewById(R.id.childs_item_del_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Watch.await(() -> list.getAdapter().getCount() == 0);
		assertTrue(DBUtils.query(children, Child.class).isEmpty());
	}

	@Test
	public void aDeviceIsCheckedAddedAndListed_itsMacIsScannedAndFixedWhenEditing() throws Exception {
		MainTest.signedIn("860000000000702", "13800000702");
		Child child = PaternityTest.storedChild("860000000000702");
		final AddBlueDeviceActivity add = Robolectric.buildActivity(AddBlueDeviceActivity.class,
				new Intent().putExtra("Child", child)).setup().get();
		((EditText) add.findViewById(R.id.add_blue_device_name)).setText("书包 A&B#1");
		// The name typed above holds a space, '&' and '#', and it must survive the save request
		// for the final name check to pass.
		add.findViewById(R.id.blue_device_mac).performLongClick();
		Intent scan = shadowOf(add).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scanned value has only three pairs, so saving stops at the MAC format toast.
		shadowOf(add).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "AA:BB:CC"));
		add.findViewById(R.id.blue_save).performClick();
		assertEquals("蓝牙MAC名格式不对", ShadowToast.getTextOfLatestToast());

		((EditText) add.findViewById(R.id.blue_device_mac)).setText("AA:BB:CC:DD:EE:03");
		// A full six-pair address saves and finishes the activity; the device is then read back
		// through AddBlueToothModel as the first for this IMEI.
		add.findViewById(R.id.blue_save).performClick();
		Watch.await(() -> add.isFinishing());
		BlueDevice device = new AddBlueToothModel().getBlueTooth("860000000000702").getBlueDevices().get(0);
		assertEquals("书包 A&B#1", device.getName());

		// Opening the editor with the saved device as the blueDevice extra puts it in edit mode,
		// where the MAC field is disabled.
		AddBlueDeviceActivity edit = Robolectric.buildActivity(AddBlueDeviceActivity.class,
				new Intent().putExtra("Child", child).putExtra("blueDevice", device)).setup().get();
		assertFalse(edit.findViewById(R.id.blue_device_mac).isEnabled());
	}

	@Test
	public void aShareListThatFailsToLoadShowsTheError_okWithNoOwnChildDoesNothing() throws Exception {
		MainActivity main = PaternityTest.main("860000000000703", "13800000703");
		Child shared = PaternityTest.storedChild("860000000000703");
		// With the local children deleted, the account has no child of its own to share.
		DBUtils.delete(main, Child.class, false);
		String port = System.getProperty("http.proxyPort");
		// Port 1 makes requests fail to connect, so the list load started in setup ends in the
		// network error toast; the finally restores the port for the rest of this test and for
		// later tests.
		System.setProperty("http.proxyPort", "1");
		final ShareChildActivity share;
		try {
			share = Robolectric.buildActivity(ShareChildActivity.class, new Intent().putExtra("Child", shared)).setup().get();
			Watch.await(() -> share.getString(R.string.exception_net).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		share.findViewById(R.id.activity_function_btn).performClick();
		Dialog choose = ShadowDialog.getLatestDialog();
		((EditText) choose.findViewById(R.id.username_edit)).setText("13800000799");
		// Confirming a number while the account owns no child must leave the dialog showing.
		choose.findViewById(R.id.positiveButton).performClick();
		assertTrue(choose.isShowing());
	}
}
