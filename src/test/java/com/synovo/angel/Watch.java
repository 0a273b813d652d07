package com.synovo.angel;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The watch service stand-in (stubs/WatchService.java) in the test JVM, as the app's HTTP proxy.
 */
public final class Watch {

	private static Class<?> service;
	private static File folder;

	private Watch() {
	}

	public static synchronized void start() throws Exception {
		if (service == null) {
			folder = Files.createTempDirectory("watch").toFile();
			service = Class.forName("WatchService");
			int port = (Integer) service.getMethod("start", int.class, String.class).invoke(null, 0, folder.getPath());
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(port));
		}
	}

	public static File folder() {
		return folder;
	}

	/**
	 * The watch reports a position, as a phone of the service would see it.
	 */
	public static void report(String imei, String lat, String lon, String type) throws Exception {
		get("http://watch.example/watch/Report?imei=" + imei + "&lat=" + lat + "&lon=" + lon + "&type=" + type);
	}

	/**
	 * A request to the service that is not the app's, such as a watch's own.
	 */
	public static void get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		assertTrue(connection.getResponseCode() == 200);
		connection.disconnect();
	}

	public static String sms(String mobile) throws Exception {
		return (String) service.getMethod("sms", String.class).invoke(null, mobile);
	}

	/**
	 * Registers a user by a watch that has reported, and returns the password the service texted.
	 */
	public static String register(String imei, String mobile) throws Exception {
		report(imei, "39.915", "116.404", "1");
		com.synovo.angel.user.model.UserModel model = new com.synovo.angel.user.model.UserModel();
		assertTrue(model.regist(imei, mobile, "13900000000").isSuccess());
		String text = sms(mobile);
		return text.substring(text.length() - 6);
	}

	/**
	 * Runs the main looper, its clock too, until the condition holds, as background requests finish.
	 */
	public static void await(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}
}
