/*
 * Callback that reports a delete request for the list item at the given position.
 */
package com.synovo.angel.right;

public interface DeviceListener {
	void onItemDelClick(int position);
}
