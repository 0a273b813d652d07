/*
 * Supplies the main ViewPager with a new fragment per position; FragmentPagerAdapter calls getItem
 * only when it holds no fragment for that page yet.
 */
package com.synovo.angel.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.synovo.angel.find.activity.FindFragment;
import com.synovo.angel.history.HistoryFragment;
import com.synovo.angel.manage.activity.SettingFragment;
import com.synovo.angel.paternity.fragment.MapFragment;

/**
 * The main screen's four pages, in the order of MainActivity's tabs: map, history, find, settings.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new MapFragment();
		case 1:
			return new HistoryFragment();
		case 2:
			return new FindFragment();
		// Any position other than 0 to 2 falls here, so position 3 and anything out of range give
		// the settings page.
		default:
			return new SettingFragment();
		}
	}

	@Override
	public int getCount() {
		return 4;
	}
}
