/*
 * Shows the fragment_3 layout, and when the tvInNew view is clicked, opens LoginActivity and
 * finishes the hosting activity. The finish removes the current screen, so pressing back from the
 * login screen does not return here.
 */
package com.synovo.angel.start.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synovo.angel.R;
import com.synovo.angel.login.LoginActivity;

public class Fragment3 extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_3, container, false);
		view.findViewById(R.id.tvInNew).setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// getActivity() is used both as the Intent context and for finish, so the fragment
				// must still be attached when the click arrives.
				startActivity(new Intent(getActivity(), LoginActivity.class));

				getActivity().finish();
			}
		});
		return view;
	}
}
