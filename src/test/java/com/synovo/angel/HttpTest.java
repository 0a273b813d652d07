/*
 * Drives the app's HTTP layer against the test service that `Watch` sets up before each test. The
 * tests cover three paths: a login that returns account data, a login the service refuses, and a
 * login that cannot connect at all. A download through `HttpUtils` is checked both ways: on
 * success its callback must run on the main looper and the whole file must be written, and on a
 * 404 the failure callback must fire and no file may be left.
 */
package com.synovo.angel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.synovo.angel.login.model.LoginModel;
import com.synovo.angel.login.model.LoginResponse;
import com.library.HttpUtils;
import com.library.net.ResponseInfo;
import com.library.net.callback.RequestCallBack;
import com.library.net.exception.HttpException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	@Before
	public void setUp() throws Exception {
		Watch.start();
	}

	@Test
	public void aModelGetsTheServiceDataAndARefusalShowsTheServiceMessage() throws Exception {
		// `register` returns the password for the new account, and the login right after uses it,
		// so the first call must succeed and list the registered watch as the first bound child.
		String pwd = Watch.register("860000000000101", "13800000101");
		LoginResponse ok = new LoginModel().login("13800000101", pwd);
		assertTrue(ok.isSuccess());
		assertEquals("860000000000101", ok.getPerson().getBinDingBabe().get(0).getIMIE());

		// Prefixing the real password gives a wrong one for the same mobile, so the service
		// refuses it, and the service's own error text must reach `ErrorMessage` unchanged.
		LoginResponse refused = new LoginModel().login("13800000101", "wrong" + pwd);
		assertFalse(refused.isSuccess());
		assertEquals("用户名或密码错误", refused.getErrorNode().ErrorMessage);
	}

	@Test
	public void anUnreachableServiceGivesTheNetworkError() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// With the proxy port set to 1 the login cannot reach the service, so the model must
		// report the app's network-error string instead of throwing.
		System.setProperty("http.proxyPort", "1");
		try {
			LoginResponse response = new LoginModel().login("13800000102", "123456");
			assertFalse(response.isSuccess());
			assertEquals(AngelApplication.getInstance().getString(R.string.exception_net),
					response.getErrorNode().ErrorMessage);
		} finally {
			// Putting the saved port back keeps later tests in this JVM able to reach the service.
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void aDownloadWritesTheFileOnTheMainThread_a404WritesNothing() throws Exception {
		// The served file holds exactly three bytes, so the length check below shows the whole
		// body was written to the target.
		Files.write(new File(Watch.folder(), "voice1.amr").toPath(), new byte[] { 1, 2, 3 });
		final File target = new File(Watch.folder(), "got/voice1.amr");
		// Slot 0 receives either the downloaded `File` or the `HttpException`, and slot 1 records
		// whether `onSuccess` ran on the main looper.
		final Object[] outcome = new Object[2];
		new HttpUtils().download("http://files.example/files/voice1.amr", target.getPath(), new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				outcome[0] = responseInfo.result;
				outcome[1] = Looper.myLooper() == Looper.getMainLooper();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				outcome[0] = error;
			}
		});
		Watch.await(() -> outcome[0] != null);
		assertEquals(target, outcome[0]);
		assertEquals(true, outcome[1]);
		assertEquals(3, target.length());

		final File missing = new File(Watch.folder(), "got/none.amr");
		// Clearing slot 0 makes the next await wait for the second download's callback instead of
		// passing at once on the first result.
		outcome[0] = null;
		new HttpUtils().download("http://files.example/files/none.amr", missing.getPath(), new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				outcome[0] = responseInfo;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				outcome[0] = error;
			}
		});
		Watch.await(() -> outcome[0] != null);
		assertTrue(outcome[0] instanceof HttpException);
		// A failed download must not leave an empty or partial file at the target path.
		assertFalse(missing.exists());
	}
}
