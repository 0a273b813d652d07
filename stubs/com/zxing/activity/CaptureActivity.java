/*
 * Stand-in for the QR code scanner (it reads the camera, a device that can't be had here): it
 * answers RESULT_OK with the "result" extra of its starting intent, or the code a run set with
 * setNextResult, and RESULT_CANCELED when there is none.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	private static String nextResult;

	public static void setNextResult(String result) {
		nextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = getIntent().getStringExtra("result");
		if (result == null) {
			result = nextResult;
		}
		if (result == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", result));
		}
		finish();
	}
}
