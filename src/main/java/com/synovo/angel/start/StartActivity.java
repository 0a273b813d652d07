/*
 * Picks the first screen from the FIRST_OPEN preference, which reads as true until the guide has
 * been shown once.
 */
package com.synovo.angel.start;

import android.content.Intent;
import android.os.Bundle;

import com.synovo.angel.Const;
import com.synovo.angel.R;
import com.synovo.angel.base.BaseActivity;
import com.synovo.angel.login.LoginActivity;
import com.synovo.angel.start.fragment.Fragment3;
import com.library.utils.SharedPreferencesUtils;

/**
 * The launcher: the guide page the first time the app opens, the login screen after that.
 */
public class StartActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferencesUtils spUtil = SharedPreferencesUtils.getInstance();
		// finish() keeps this activity off the back stack behind the login screen.
		if (!spUtil.getBoolean(Const.FIRST_OPEN, true)) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.activity_start);
		// Cleared as soon as the guide appears, so even an unfinished guide is skipped on the next
		// launch.
		spUtil.putBoolean(Const.FIRST_OPEN, false, true);
		// On recreation the fragment manager restores Fragment3 itself, so adding it again would
		// put a second copy on screen.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.start_content, new Fragment3()).commit();
		}
	}
}
