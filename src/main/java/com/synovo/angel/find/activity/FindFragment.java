/*
 * Discovery tab that inflates its layout, binds annotated views, fills a list from the selection
 * adapter and routes taps to other screens. The header image opens one activity, and list rows
 * open the weather, shares or suggestion screens by position.
 */
package com.synovo.angel.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.synovo.angel.R;
import com.synovo.angel.base.BaseFragment;
import com.synovo.angel.find.adapter.findSelectAdapter;
import com.synovo.angel.manage.activity.SugActivity;
import com.synovo.angel.manage.activity.WeatherActivity;
import com.library.ViewUtils;
import com.library.view.annotation.ViewInject;

public class FindFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	@ViewInject(R.id.find_about_img)
	private ImageView guideImg;
	@ViewInject(R.id.find_listview)
	private ListView findListView;

	private findSelectAdapter selectAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.find_layout, container, false);
		// Injection must run here, before onViewCreated, because initView and setListener use the
		// annotated fields, which stay null until then.
		ViewUtils.inject(this, rootView);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
		setListener();
	}

	private void initView() {
		selectAdapter = new findSelectAdapter(getActivity());
		findListView.setAdapter(selectAdapter);
	}

	private void setListener() {
		guideImg.setOnClickListener(this);
		findListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.find_about_img) {
			Intent intent = new Intent(getActivity(),
					WeiGuanWangActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are hard-coded, so the adapter's row order must match: row 0 is weather, 1
		// shares, 2 suggestions, and any other row does nothing.
		switch (position) {
		case 0:
			startActivity(new Intent(getActivity(), WeatherActivity.class));
			break;
		case 1:
			startActivity(new Intent(getActivity(), SharesActivity.class));
			break;
		case 2:
			startActivity(new Intent(getActivity(), SugActivity.class));
			break;
		default:
			break;
		}
	}
}
