/*
 * Backs a list of KinPhone rows, each showing name and number with a checkbox bound to the entry's
 * isSelect flag. Callers add numbers, test for duplicates by number, count the marked rows and
 * remove them together.
 */
package com.synovo.angel.paternity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.paternity.bean.KinPhone;

import java.util.ArrayList;
import java.util.List;

/**
 * Family or friend numbers, each row with a box that marks it for deletion.
 */
public class KinPhoneAdapter extends BaseAdapter {
	private List<KinPhone> phoneList = new ArrayList<KinPhone>();
	private Context mContext;

	public KinPhoneAdapter(Context context) {
		this.mContext = context;
	}

	public void setPhoneList(List<KinPhone> list) {
		// The caller's list is kept, not copied, so later changes to it show up here and addPhone
		// also changes the caller's list.
		phoneList = list;
	}

	public List<KinPhone> getPhoneList() {
		return phoneList;
	}

	public void addPhone(KinPhone kinPhone) {
		phoneList.add(kinPhone);
		notifyDataSetChanged();
	}

	/**
	 * True when the number is in the list already.
	 */
	public boolean isExist(KinPhone kinPhone) {
		for (KinPhone phone : phoneList) {
			// Compares by number only: an entry with the same phone and a different name still
			// counts as existing.
			if (phone.phone.equals(kinPhone.phone)) {
				return true;
			}
		}
		return false;
	}

	public int getRemoveSize() {
		int size = 0;
		for (KinPhone phone : phoneList) {
			if (phone.isSelect) {
				size++;
			}
		}
		return size;
	}

	public boolean isDelEmpty() {
		return getRemoveSize() == 0;
	}

	public void removeSelectPhone() {
		// Marked entries are gathered first and removed in one removeAll, since removing inside
		// the for-each loop would throw ConcurrentModificationException.
		List<KinPhone> selected = new ArrayList<KinPhone>();
		for (KinPhone phone : phoneList) {
			if (phone.isSelect) {
				selected.add(phone);
			}
		}
		phoneList.removeAll(selected);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return phoneList.size();
	}

	@Override
	public KinPhone getItem(int position) {
		return phoneList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift after removals.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.kin_phone_item, parent, false);
		}
		final KinPhone kinPhone = getItem(position);
		((TextView) convertView.findViewById(R.id.kin_phone_name_tv)).setText(kinPhone.name);
		((TextView) convertView.findViewById(R.id.kin_phone_tv)).setText(kinPhone.phone);
		CheckBox delCb = (CheckBox) convertView.findViewById(R.id.kin_phone_del_cb);
		delCb.setChecked(kinPhone.isSelect);
		// Set on each bind because convertView is recycled: the listener must write to the entry
		// now shown, not the one the view held before.
		delCb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kinPhone.isSelect = ((CheckBox) v).isChecked();
			}
		});
		return convertView;
	}
}
