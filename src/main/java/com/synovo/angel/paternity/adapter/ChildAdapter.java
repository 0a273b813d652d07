package com.synovo.angel.paternity.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The names in the title's child picker.
 */
public class ChildAdapter extends ArrayAdapter<String> {

	public ChildAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	/**
	 * Replaces the names shown.
	 */
	public void addChildList(List<String> names) {
		clear();
		addAll(names);
	}
}
