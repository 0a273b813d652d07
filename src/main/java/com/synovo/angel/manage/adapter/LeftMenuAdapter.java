/*
 * Feeds a side menu list with eight fixed rows, each pairing an icon drawable with a label string
 * resource. The rows are built once in the constructor, so position alone picks the entry and also
 * serves as the item id. getView reuses inflated rows through a holder kept in the view tag.
 */
package com.synovo.angel.manage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;

import java.util.ArrayList;
import java.util.List;

public class LeftMenuAdapter extends BaseAdapter {

	/**
	 * Holds resource IDs only. content is a string resource ID that setText resolves, not literal
	 * text.
	 */
	class Item {
		public Item() {
		}

		public Item(int icon, int content) {
			this.icon = icon;
			this.content = content;
		}

		public int icon;
		public int content;
	}

	static class MenuItem {
		public ImageView ivIcon;
		public TextView tvContent;
	}

	private LayoutInflater layoutInflater;
	private List<Item> mMenuItems = new ArrayList<Item>();


	public LeftMenuAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);

		// Insertion order fixes each entry's position and item id, so reordering these lines
		// changes what each position means.
		mMenuItems.add(new Item(R.drawable.setting_cells, R.string.right_cells));
		mMenuItems.add(new Item(R.drawable.setting_crawl, R.string.right_crawl));
		mMenuItems.add(new Item(R.drawable.setting_silent, R.string.right_silent_time));
		mMenuItems.add(new Item(R.drawable.setting_child, R.string.right_object));
		mMenuItems.add(new Item(R.drawable.setting_uploadtime, R.string.right_time));
		mMenuItems.add(new Item(R.drawable.setting_share, R.string.right_share));
		mMenuItems.add(new Item(R.drawable.setting_bluetooth, R.string.right_buletooth));
		mMenuItems.add(new Item(R.drawable.setting_gps_time, R.string.right_gps_time));
	}

	@Override
	public int getCount() {
		return mMenuItems.size();
	}

	@Override
	public Item getItem(int position) {
		return mMenuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItem menuItem = null;
		// Only a fresh row pays for inflation and findViewById. A recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.adapter_right_item,
					parent, false);
			menuItem = new MenuItem();
			menuItem.ivIcon = (ImageView) convertView
					.findViewById(R.id.iv_menu_icon);
			menuItem.tvContent = (TextView) convertView
					.findViewById(R.id.tv_menu_content);
			convertView.setTag(menuItem);
		} else {
			menuItem = (MenuItem) convertView.getTag();
		}

		Item item = getItem(position);
		menuItem.ivIcon.setImageResource(item.icon);
		menuItem.tvContent.setText(item.content);

		return convertView;
	}

}
