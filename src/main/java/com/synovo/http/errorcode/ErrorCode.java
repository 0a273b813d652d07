/*
 * Keeps a table of error entries, loaded once from a raw XML resource, and turns response codes or
 * exceptions into ErrorNode values. The single instance is built on the first getInstance call and
 * reads the app context and ErrorCodeConfig from SessionService, so both must be set beforehand.
 * Entries are keyed by the hash of memType joined with the code string, which matches
 * ErrorNode.hashCode.
 */
package com.synovo.http.errorcode;

import android.content.Context;
import android.util.SparseArray;

import com.synovo.bean.ErrorCodeConfig;
import com.synovo.http.SessionService;
import com.google.gson.JsonSyntaxException;
import com.library.net.exception.HttpException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 错误码解析
 * 
 */
public final class ErrorCode {
	String TAG = "ErrorCode";

	private ErrorNode errorNode;
	private SparseArray<ErrorNode> ERROR_CODE = new SparseArray<ErrorNode>();
	private ErrorCodeConfig config;

	private ErrorCode() {
		Context context = SessionService.getAppContext();
		config = SessionService.getErrorCodeConfig().getErrorCodeConfig();
		xmlErrorCode(context);
	}

	private static ErrorCode gInstance = null;

	public synchronized static ErrorCode getInstance() {
		if (gInstance == null) {
			gInstance = new ErrorCode();
		}
		return gInstance;
	}

	public ErrorNode getErrorNode() {
		return errorNode;
	}

	/**
	 * 查找错误
	 * 
	 * @param memType
	 * @param errorCode
	 * @return
	 */
	public boolean findError(String memType, String errorCode) {
		// Stores the match in the shared errorNode field for a following getErrorNode call, so the
		// two calls belong together. Example: memType "HTTP" with code "404" looks up the hash of
		// "HTTP404".
		String key = memType + errorCode;
		errorNode = ERROR_CODE.get(key.hashCode());
		return errorNode != null;
	}

	/**
	 * 默认错误码
	 * 
	 * @return
	 */
	public ErrorNode getDefaultErrorNode() {
		ErrorNode mErrorNode = new ErrorNode();
		mErrorNode.MemType = "HTTP";
		mErrorNode.ErrorCode = String.valueOf(Integer.MAX_VALUE);
		mErrorNode.ErrorMessage = config.defaultMsg;
		return mErrorNode;
	}

	/**
	 * 获取错误码
	 */
	private void xmlErrorCode(Context context) {

		IErrocodeParser<ErrorNode> errorCodeParser = null;
		InputStream is = null;
		try {
			errorCodeParser = new PullErrorCodeParser<ErrorNode>();
			is = context.getResources().openRawResource(config.raw);
			// Entries put before a parse error stay in the table, so a bad resource can leave it
			// partly filled; later lookups that miss fall back to the default node.
			errorCodeParser.parse(ERROR_CODE, ErrorNode.class, is);
		} catch (Exception e) {
			// parse failures leave the error table as it is
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
	}

	/**
	 * 查找网络编程的序列化错误
	 * 
	 * @param e
	 * @return
	 */
	public ErrorNode findError(Exception e) {
		// Maps IOException, HttpException and JsonSyntaxException to fixed codes, with their
		// messages taken from the config. Any other exception gets the default node, whose MemType
		// is "HTTP".
		ErrorNode errorNode = new ErrorNode();
		if (e instanceof IOException) {
			errorNode.ErrorCode = "H1025";
			errorNode.ErrorMessage = config.ioException;
		} else if (e instanceof HttpException) {
			errorNode.ErrorCode = "H1026";
			errorNode.ErrorMessage = config.httpException;
		} else if (e instanceof JsonSyntaxException) {
			errorNode.ErrorCode = "H1027";
			errorNode.ErrorMessage = config.dataException;
		} else {
			errorNode = getDefaultErrorNode();
		}
		return errorNode;
	}
}
