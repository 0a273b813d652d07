/*
 * Robolectric tests of rules below the screens, fed strings and in-memory rows directly, with no
 * service started. They check how LoginResponse turns a body into data or an error message, that
 * cancelling a PriorityAsyncTask stops its result, and that SharedPreferencesUtils holds puts
 * until commit. They also check that LDBUtils writes Row fields to ContentValues and reads them
 * back from a cursor, and that a weather body of null fails.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;

import com.synovo.angel.login.model.LoginResponse;
import com.synovo.angel.manage.model.WeatherResponse;
import com.synovo.http.errorcode.ErrorCode;
import com.google.gson.Gson;
import com.library.db.LDBUtils;
import com.library.net.task.PriorityAsyncTask;
import com.library.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	/**
	 * Runs a body through jsonToObject with a fresh Gson and the shared ErrorCode table, then
	 * returns the response so each assertion can read what it filled.
	 */
	private static LoginResponse parse(String body) {
		LoginResponse response = new LoginResponse();
		response.jsonToObject(0, new Gson(), body, ErrorCode.getInstance());
		return response;
	}

	@Test
	public void aRefusalWithoutMessageIsLookedUpInTheErrorTableUnderItsMemberType() {
		// A body wrapped in a <string> element must parse as well as the bare JSON bodies below.
		LoginResponse ok = parse("<string xmlns=\"http://tempuri.org/\">{\"code\":200,\"data\":{\"UserNo\":\"1\"}}</string>");
		assertTrue(ok.isSuccess());
		assertEquals("1", ok.getPerson().getUserNo());
		// Code -1 has no msg, so its text comes from the ErrorCode table; -99 is expected to fall
		// back to exception_default, and a body that is not JSON to exception_data.
		assertEquals("用户名或密码错误", parse("{\"code\":-1}").getErrorNode().ErrorMessage);
		assertEquals(AngelApplication.getInstance().getString(R.string.exception_default),
				parse("{\"code\":-99}").getErrorNode().ErrorMessage);
		assertEquals(AngelApplication.getInstance().getString(R.string.exception_data),
				parse("not json").getErrorNode().ErrorMessage);
	}

	@Test
	public void aCancelledTaskSkipsItsResult() throws Exception {
		// Array cells let the anonymous tasks record their results; both cells start false.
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
		// The task is cancelled before the looper is idled, so its onPostExecute must be skipped;
		// waiting for the kept task's result shows posted callbacks have run before posted[1] is
		// checked.
		cancelled.cancel();
		Watch.await(() -> posted[0]);
		assertFalse(posted[1]);
		assertTrue(cancelled.isCancelled());
	}

	@Test
	public void putsWithoutCommitStayPendingUntilCommit() {
		SharedPreferencesUtils prefs = SharedPreferencesUtils.getInstance();
		prefs.putString(Const.USER_NAME, "妈妈");
		// Both the plain putString and putBoolean with false as its third argument stay pending,
		// so reads give the defaults until commit.
		prefs.putBoolean(Const.REM_PWD_KEY, true, false);
		assertEquals("", prefs.getString(Const.USER_NAME, ""));
		assertFalse(prefs.getBoolean(Const.REM_PWD_KEY, false));
		prefs.commit();
		assertEquals("妈妈", prefs.getString(Const.USER_NAME, ""));
		assertTrue(prefs.getBoolean(Const.REM_PWD_KEY, false));
	}

	/**
	 * The fields cover a primitive long, a Long above Integer.MAX_VALUE (3000000000 exceeds
	 * 2147483647), a short, a java.sql.Date, a Double with nine decimals and an Intent.
	 */
	public static class Row {
		public long time;
		public Long count;
		public short level;
		public java.sql.Date day;
		public Double distance;
		public Intent open;
	}

	@Test
	public void longDateDoubleAndIntentColumnsComeBackAsStored() throws Exception {
		Row row = new Row();
		row.time = 1797465600000L;
		row.count = 3000000000L;
		row.level = 7;
		row.day = new java.sql.Date(1797465600000L);
		row.distance = 0.123456789;
		row.open = new Intent("com.synovo.angel.OPEN").putExtra("imei", "860000000000001");
		ContentValues values = new ContentValues();
		LDBUtils.putValue(row, values, false);
		// The cursor gets exactly the keys putValue wrote, and each cell is taken by its name, so
		// keySet order does not matter.
		String[] columns = values.keySet().toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		Object[] cells = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			cells[i] = values.get(columns[i]);
		}
		cursor.addRow(cells);
		cursor.moveToFirst();
		Row read = new Row();
		LDBUtils.query(cursor, read, Row.class, false);
		assertEquals(row.time, read.time);
		assertEquals(row.count, read.count);
		assertEquals(row.level, read.level);
		assertEquals(row.day, read.day);
		assertEquals(row.distance, read.distance);
		assertEquals("860000000000001", read.open.getStringExtra("imei"));
	}

	@Test
	public void aWeatherBodyOfNullIsAFailure() {
		WeatherResponse weather = new WeatherResponse();
		// The body is the JSON literal null, which must not count as success.
		weather.jsonToObject(0, new Gson(), "null", ErrorCode.getInstance());
		assertFalse(weather.isSuccess());
	}
}
