/*
 * Robolectric tests of the account screens: sign-in and what it stores, remembered credentials, a
 * wrong password, sign-up by IMEI with its checks, scanner and terms, the three-step password
 * reset, and the login clear button. Watch.register has a watch report and registers it through
 * UserModel, then returns the last six characters of the text sent to the number as the password.
 * signIn types both fields and clicks login, and Watch.await then idles the main looper for up to
 * ten seconds until the asynchronous result shows.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.synovo.angel.login.LoginActivity;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.manage.activity.ClauseActivity;
import com.synovo.angel.utils.CustomDialog;
import com.zxing.activity.CaptureActivity;
import com.synovo.angel.user.ForPWDActivity;
import com.synovo.angel.user.RegisterByImeiActivity;
import com.synovo.bean.Child;
import com.synovo.bean.FriendGroup;
import com.synovo.bean.Person;
import com.library.DBUtils;
import com.library.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
public class UserTest {

	/**
	 * Watch.start runs once per JVM, so the service keeps registered users between tests; each
	 * test therefore registers its own IMEI and number.
	 */
	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Returns right after the click because login runs asynchronously; callers wait with
	 * Watch.await for the activity to finish or for a toast.
	 */
	private static LoginActivity signIn(String user, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_user_et, user);
		type(login, R.id.login_pwd_et, pwd);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	@Test
	public void signInStoresThePersonAndOpensTheMainScreen() throws Exception {
		String pwd = Watch.register("860000000000201", "13800000201");
		final LoginActivity login = signIn("13800000201", pwd);
		Watch.await(() -> login.isFinishing());

		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(login.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		// Signing in must leave a Person row, the watch's Child row, the token in preferences, a
		// RongIM message listener and a default friend group for the user.
		Person person = DBUtils.query(login, Person.class).get(0);
		assertEquals("13800000201", person.getUserNo());
		assertEquals("860000000000201", DBUtils.query(login, Child.class).get(0).getIMIE());
		assertEquals(person.getToken(), SharedPreferencesUtils.getInstance().getString(Const.TOKEN, ""));
		assertTrue(RongIM.getInstance().getReceiveMessageListener() != null);
		FriendGroup group = DBUtils.query(login, FriendGroup.class).get(0);
		assertEquals("13800000201", group.userNo);
		assertEquals("我的好友", group.groupname);
	}

	@Test
	public void aRememberedUserAndPasswordFillTheLoginScreen() throws Exception {
		String pwd = Watch.register("860000000000205", "13800000205");
		final LoginActivity login = signIn("13800000205", pwd);
		Watch.await(() -> login.isFinishing());
		// signIn never touches the remember box, so a new login screen fills the user name but not
		// the password; after a sign-in with the box ticked, the third screen fills both.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000205", ((TextView) again.findViewById(R.id.login_user_et)).getText().toString());
		assertEquals("", ((TextView) again.findViewById(R.id.login_pwd_et)).getText().toString());

		type(again, R.id.login_pwd_et, pwd);
		((CheckBox) again.findViewById(R.id.login_cb)).setChecked(true);
		again.findViewById(R.id.login_btn).performClick();
		Watch.await(() -> again.isFinishing());
		LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals(pwd, ((TextView) third.findViewById(R.id.login_pwd_et)).getText().toString());
		assertTrue(((CheckBox) third.findViewById(R.id.login_cb)).isChecked());
	}

	@Test
	public void aWrongPasswordShowsTheServiceMessage() throws Exception {
		Watch.register("860000000000202", "13800000202");
		// The service never sent this password, so login must show the service's message and start
		// nothing.
		final LoginActivity login = signIn("13800000202", "000000x");
		Watch.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signUpChecksItsFieldsBeforeAnyRequest_thenRegisters() throws Exception {
		RegisterByImeiActivity register = Robolectric.buildActivity(RegisterByImeiActivity.class).setup().get();
		// An eleven-digit IMEI fails the format check, and the absence of any text to the account
		// number shows no registration went through.
		type(register, R.id.regis_imei_et, "86000000000");
		type(register, R.id.regis_simno_et, "13900000203");
		type(register, R.id.regis_no_et, "13800000203");
		type(register, R.id.regis_no_again_et, "13800000203");
		((CheckBox) register.findViewById(R.id.registet_statement_cb)).setChecked(true);
		register.findViewById(R.id.registet_regis_btn).performClick();
		assertEquals(register.getString(R.string.regersit_facility_format), ShadowToast.getTextOfLatestToast());
		assertNull(Watch.sms("13800000203"));

		// The watch reports before the retry; with the IMEI corrected, the form registers,
		// finishes, opens LoginActivity and a text to the number follows.
		Watch.report("860000000000203", "39.9", "116.4", "1");
		type(register, R.id.regis_imei_et, "860000000000203");
		register.findViewById(R.id.registet_regis_btn).performClick();
		Watch.await(() -> register.isFinishing());
		assertEquals(register.getString(R.string.regersit_ok), ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(Watch.sms("13800000203").startsWith("注册成功"));
	}

	@Test
	public void aWatchThatNeverReportedShowsTheChecklist_theImeiIsScanned_theTermsOpen() throws Exception {
		RegisterByImeiActivity register = Robolectric.buildActivity(RegisterByImeiActivity.class).setup().get();
		// A long click on the IMEI field starts the scanner, and the result extra of the scanner
		// fills the field.
		register.findViewById(R.id.regis_imei_et).performLongClick();
		Intent scan = shadowOf(register).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(register).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "860000000000206"));
		assertEquals("860000000000206", ((TextView) register.findViewById(R.id.regis_imei_et)).getText().toString());

		register.findViewById(R.id.tv_clause).performClick();
		Intent clause = shadowOf(register).getNextStartedActivity();
		assertEquals(ClauseActivity.class.getName(), clause.getComponent().getClassName());

		type(register, R.id.regis_simno_et, "13900000206");
		type(register, R.id.regis_no_et, "13800000206");
		type(register, R.id.regis_no_again_et, "13800000206");
		((CheckBox) register.findViewById(R.id.registet_statement_cb)).setChecked(true);
		// This watch never reported, so registration is refused and the app shows a CustomDialog
		// whose message mentions the SIM card.
		register.findViewById(R.id.registet_regis_btn).performClick();
		Watch.await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString().contains("sim卡"));
	}

	@Test
	public void theThreeForgottenPasswordStepsSetAPasswordThatSignsIn() throws Exception {
		Watch.register("860000000000204", "13800000204");
		final ForPWDActivity forPwd = Robolectric.buildActivity(ForPWDActivity.class).setup().get();
		type(forPwd, R.id.register_cellno_et, "13800000204");
		((CheckBox) forPwd.findViewById(R.id.registet_statement_cb)).setChecked(true);
		forPwd.findViewById(R.id.registet_next_btn).performClick();
		// The views of each step appear only after the previous request succeeds, so the test
		// waits for the next field's id; the verification code is the last six characters of the
		// latest text to the number.
		Watch.await(() -> forPwd.findViewById(R.id.verification_et) != null);
		String text = Watch.sms("13800000204");
		type(forPwd, R.id.verification_et, text.substring(text.length() - 6));
		forPwd.findViewById(R.id.verification_next_btn).performClick();
		Watch.await(() -> forPwd.findViewById(R.id.pwd_one_et) != null);
		type(forPwd, R.id.pwd_one_et, "abc12345");
		type(forPwd, R.id.pwd_two_et, "abc12345");
		forPwd.findViewById(R.id.pwd_ok_btn).performClick();
		Watch.await(() -> forPwd.isFinishing());
		// The reset leaves no password in preferences; signing in with the new one proves the
		// service accepted it.
		assertEquals("", SharedPreferencesUtils.getInstance().getString(Const.PWD_KEY, ""));

		final LoginActivity login = signIn("13800000204", "abc12345");
		Watch.await(() -> login.isFinishing());
	}

	@Test
	public void theClearButtonsShowOnlyWhileTheirFieldHasText() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Text in the user field shows its clear button; a click empties the field and hides the
		// button as INVISIBLE rather than GONE.
		type(login, R.id.login_user_et, "138");
		assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_deleteuser_btn).getVisibility());
		login.findViewById(R.id.login_deleteuser_btn).performClick();
		assertEquals("", ((TextView) login.findViewById(R.id.login_user_et)).getText().toString());
		assertEquals(android.view.View.INVISIBLE, login.findViewById(R.id.login_deleteuser_btn).getVisibility());
	}
}
