/*
 * Shows a static layout whose back button finishes the activity.
 */
package com.synovo.angel.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;

/**
 * The terms of service.
 */
public class ClauseActivity extends BaseActivity {

	/**
	 * Launcher for callers, who need no Intent of their own.
	 */
	public static void statUI(Context context) {
		context.startActivity(new Intent(context, ClauseActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clause);
		findViewById(R.id.activity_nobtn_back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns to whichever screen started this one, with no result set.
				finish();
			}
		});
	}
}
