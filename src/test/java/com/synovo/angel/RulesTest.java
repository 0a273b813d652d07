package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.synovo.angel.login.model.LoginResponse;
import com.synovo.http.errorcode.ErrorCode;
import com.google.gson.Gson;
import com.library.net.task.PriorityAsyncTask;
import com.library.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private static LoginResponse parse(String body) {
		LoginResponse response = new LoginResponse();
		response.jsonToObejct(0, new Gson(), body, ErrorCode.getInstance());
		return response;
	}

	@Test
	public void aRefusalWithoutMessageIsLookedUpInTheErrorTableUnderItsMemberType() {
		LoginResponse ok = parse("<string xmlns=\"http://tempuri.org/\">{\"code\":200,\"data\":{\"UserNo\":\"1\"}}</string>");
		assertTrue(ok.isSuccess());
		assertEquals("1", ok.getPerson().getUserNo());
		assertEquals("用户名或密码错误", parse("{\"code\":-1}").getErrorNode().ErrorMessage);
		assertEquals(AngelApplication.getInstance().getString(R.string.exception_default),
				parse("{\"code\":-99}").getErrorNode().ErrorMessage);
		assertEquals(AngelApplication.getInstance().getString(R.string.exception_data),
				parse("not json").getErrorNode().ErrorMessage);
	}

	@Test
	public void aCancelledTaskSkipsItsResult() throws Exception {
		final boolean[] posted = new boolean[2];
		PriorityAsyncTask<Void, Void, Boolean> kept = new PriorityAsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				posted[0] = result;
			}
		};
		PriorityAsyncTask<Void, Void, Boolean> cancelled = new PriorityAsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return true;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				posted[1] = result;
			}
		};
		kept.execute();
		cancelled.execute();
		cancelled.cancel();
		Watch.await(() -> posted[0]);
		assertFalse(posted[1]);
		assertTrue(cancelled.isCancelled());
	}

	@Test
	public void putsWithoutCommitStayPendingUntilCommit() {
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		prefs.putString(Const.USER_NAME, "妈妈");
		prefs.putBoolean(Const.REM_PWD_KEY, true, false);
		assertEquals("", prefs.getString(Const.USER_NAME, ""));
		assertFalse(prefs.getBoolean(Const.REM_PWD_KEY, false));
		prefs.commit();
		assertEquals("妈妈", prefs.getString(Const.USER_NAME, ""));
		assertTrue(prefs.getBoolean(Const.REM_PWD_KEY, false));
	}
}
