/*
 * Stand-in for the RongCloud IM kit (a connection to RongCloud's servers, which can't be had here).
 * Only the members the app calls: connect succeeds for a non-empty token and fails otherwise;
 * the listeners given are kept so that a run can hand a Message to the app's receiver.
 */
package io.rong.imkit;

import android.content.Context;

import io.rong.imlib.AnnotationNotFoundException;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;

public class RongIM {

	private static RongIM instance = new RongIM();
	private OnReceiveMessageListener receiveMessageListener;
	private ConnectionStatusListener connectionStatusListener;

	public static void init(Context context) {
	}

	public static void registerMessageType(Class<? extends RongIMClient.MessageContent> type)
			throws AnnotationNotFoundException {
		if (type.getAnnotation(MessageTag.class) == null) {
			throw new AnnotationNotFoundException();
		}
	}

	public static RongIM connect(String token, RongIMClient.ConnectCallback callback) {
		if (token == null || token.length() == 0) {
			callback.onError(RongIMClient.ConnectCallback.ErrorCode.TOKEN_INCORRECT);
		} else {
			callback.onSuccess(token);
		}
		return instance;
	}

	public static RongIM getInstance() {
		return instance;
	}

	public void setReceiveMessageListener(OnReceiveMessageListener listener) {
		receiveMessageListener = listener;
	}

	public void setConnectionStatusListener(ConnectionStatusListener listener) {
		connectionStatusListener = listener;
	}

	public OnReceiveMessageListener getReceiveMessageListener() {
		return receiveMessageListener;
	}

	public ConnectionStatusListener getConnectionStatusListener() {
		return connectionStatusListener;
	}

	public interface OnReceiveMessageListener {
		void onReceived(RongIMClient.Message message, int left);
	}

	public interface ConnectionStatusListener {
		void onChanged(ConnectionStatus status);

		enum ConnectionStatus {
			CONNECTED, DISCONNECTED, CONNECTING, UNKNOWN, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, LOGIN_ON_WEB
		}
	}
}
