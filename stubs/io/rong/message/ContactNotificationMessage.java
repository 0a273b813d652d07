/*
 * Stand-in for RongCloud's contact request message (see io.rong.imkit.RongIM).
 */
package io.rong.message;

import io.rong.imlib.RongIMClient;

public class ContactNotificationMessage extends RongIMClient.MessageContent {

	private String message;

	public ContactNotificationMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
