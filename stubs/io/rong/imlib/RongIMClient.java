/*
 * Stand-in for the RongCloud IM client's types that the app uses (see io.rong.imkit.RongIM).
 */
package io.rong.imlib;

public class RongIMClient {

	public abstract static class ConnectCallback {
		public abstract void onSuccess(String userId);

		public abstract void onError(ErrorCode errorCode);

		public enum ErrorCode {
			TOKEN_INCORRECT
		}
	}

	public abstract static class MessageContent {
	}

	public static class Message {
		private MessageContent content;

		public Message(MessageContent content) {
			this.content = content;
		}

		public MessageContent getContent() {
			return content;
		}
	}
}
