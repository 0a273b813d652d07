package com.library.net.callback;

import com.library.net.ResponseInfo;
import com.library.net.exception.HttpException;

/**
 * Results of a request made in the background, reported on the main thread.
 */
public abstract class RequestCallBack<T> {

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
