/*
 * Reads a city name from a text field and, when OK is pressed with non-blank text, returns it with
 * RESULT_OK and closes.
 */
package com.synovo.angel.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;

/**
 * Asks for the weather's city and returns it in the "city" extra.
 */
public class SelectCity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_city);
		final EditText cityEt = (EditText) findViewById(R.id.select_city_et);
		findViewById(R.id.select_city_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String city = cityEt.getText().toString().trim();
				// The text is trimmed first, so input of only spaces keeps the screen open;
				// leaving by back gives RESULT_CANCELED.
				if (!TextUtils.isEmpty(city)) {
					setResult(RESULT_OK, new Intent().putExtra("city", city));
					finish();
				}
			}
		});
	}
}
