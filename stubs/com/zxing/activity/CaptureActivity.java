/*
 * Stand-in for the QR code scanner (it reads the camera, a device that can't be had here): it
 * answers RESULT_OK with the code a run puts in its intent as the "result" extra, and
 * RESULT_CANCELED when there is none.
 */
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = getIntent().getStringExtra("result");
		if (result == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", result));
		}
		finish();
	}
}
