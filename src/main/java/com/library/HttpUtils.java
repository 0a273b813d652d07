package com.library;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.library.net.RequestParams;
import com.library.net.ResponseInfo;
import com.library.net.ResponseStream;
import com.library.net.callback.FileDownloadHandler;
import com.library.net.callback.RequestCallBack;
import com.library.net.callback.RequestCallBackHandler;
import com.library.net.client.HttpRequest;
import com.library.net.exception.HttpException;
import com.library.net.util.IOUtils;

import org.apache.http.entity.InputStreamEntity;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * HTTP over java.net.HttpURLConnection, which honours the JVM's proxy settings.
 */
public class HttpUtils {

	private static final int TIMEOUT = 15 * 1000;
	private static final Executor DOWNLOAD_EXECUTOR = Executors.newCachedThreadPool();

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	/**
	 * Throws HttpException on an I/O failure or a status of 300 or more; never returns null.
	 */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		try {
			HttpURLConnection connection = open(url);
			connection.setRequestMethod(method.name());
			if (method == HttpRequest.HttpMethod.POST) {
				byte[] body = (params == null ? "" : params.toFormString()).getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				try {
					out.write(body);
				} finally {
					out.close();
				}
			}
			checkStatus(connection);
			return new ResponseStream(connection.getInputStream());
		} catch (IOException e) {
			throw new HttpException(e);
		}
	}

	/**
	 * Downloads in the background into target; onLoading, onSuccess and onFailure run on the main
	 * thread. A bad status writes nothing.
	 */
	public void download(final String url, final String target, final RequestCallBack<File> callBack) {
		final Handler handler = new Handler(Looper.getMainLooper());
		DOWNLOAD_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = open(url);
					checkStatus(connection);
					InputStreamEntity entity = new InputStreamEntity(connection.getInputStream(),
							connection.getContentLength());
					final File file = new FileDownloadHandler().handleEntity(entity, new RequestCallBackHandler() {
						@Override
						public boolean updateProgress(final long total, final long current, boolean forceUpdateUI) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									callBack.onLoading(total, current, false);
								}
							});
							return true;
						}
					}, target, false, null);
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(new ResponseInfo<File>(file));
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
							callBack.onFailure(error, e.getMessage());
						}
					});
				}
			}
		});
	}

	/**
	 * Non-ASCII text and other characters not allowed in a URL, such as a city name in the query,
	 * are percent-encoded. Delimiters and escapes already in the URL, such as an encoded query
	 * value, are kept.
	 */
	private HttpURLConnection open(String url) throws IOException {
		String ascii = Uri.encode(url, ":/?#[]@$&+,;=%");
		HttpURLConnection connection = (HttpURLConnection) new URL(ascii).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		return connection;
	}

	private void checkStatus(HttpURLConnection connection) throws IOException, HttpException {
		int status = connection.getResponseCode();
		if (status >= 300) {
			IOUtils.closeQuietly(connection.getErrorStream());
			throw new HttpException(status, connection.getResponseMessage());
		}
	}
}
