/*
 * Shows shared-position entries, one row per SharePositionModel with a fixed icon, its
 * SharePositionOfUserNo text and a delete icon. Tapping delete opens a confirmation dialog, and on
 * confirm the entry is handed to ShareChildActivity.delShare. The adapter itself never removes
 * rows; a new list has to arrive through refreshData.
 */
package com.synovo.angel.manage.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.manage.activity.ShareChildActivity;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.bean.SharePositionModel;

import java.util.List;

public class ShareChildsAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Held by reference, not copied. Null is allowed and reads as an empty list.
	 */
	private List<SharePositionModel> childList;

	public ShareChildsAdapter(Context mContext,
			List<SharePositionModel> childList) {
		this.mContext = mContext;
		this.childList = childList;
	}

	public void refreshData(List<SharePositionModel> childList) {
		this.childList = childList;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return childList == null ? 0 : childList.size();
	}

	public SharePositionModel getItem(int index) {
		return childList.get(index);
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		Item item = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.childs_item,
					parent, false);
			item = new Item();
			item.childIv = (ImageView) view.findViewById(R.id.childs_item_iv);
			item.childDelIv = (ImageView) view.findViewById(R.id.childs_item_del_iv);
			item.childTv = (TextView) view.findViewById(R.id.childs_item_tv);
			view.setTag(item);
		} else {
			item = (Item) view.getTag();
		}

		item.childIv.setImageResource(R.drawable.boy_ico);

		item.childTv.setText(childList.get(position).SharePositionOfUserNo);
		item.childDelIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is fixed when the row is bound, but the entry is looked up only
				// once the user confirms. It is whatever sits at that position in the list at that
				// moment.
				DialogUtils.createPromptDialog(mContext, "确认删除对象?", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// This works only when the adapter was built with a ShareChildActivity as
						// its context. Any other context throws ClassCastException here on
						// confirm.
						ShareChildActivity shareChildActivity = (ShareChildActivity) mContext;
						SharePositionModel sharePositionModel = childList.get(position);
						shareChildActivity.delShare(sharePositionModel);
					}
				}).show();
			}
		});
		return view;
	}

	static class Item {
		ImageView childDelIv;
		ImageView childIv;
		TextView childTv;
	}
}
