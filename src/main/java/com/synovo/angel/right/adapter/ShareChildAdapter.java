/*
 * Lists only the children with bind type 2, using the same row layout as ChildsAdapter. Each row
 * shows a nickname and a boy or girl icon, and the delete icon is hidden on every row, so this
 * list has no delete action and no listener. refreshData replaces the list with a freshly filtered
 * one and redraws.
 */
package com.synovo.angel.right.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.bean.Child;

import java.util.ArrayList;
import java.util.List;

public class ShareChildAdapter extends BaseAdapter {
    private List<Child> shareChildList = new ArrayList<Child>();
    private Context mContext;

    public ShareChildAdapter(Context context, List<Child> childList2) {
        this.mContext = context;
        if (childList2 != null && !childList2.isEmpty()) {
            for (Child child : childList2) {
                // Skips every child except those with bind type 2, and refreshData applies the
                // same filter written the other way round; for example [1, 2, 2] lists the second
                // and third children.
                if (child.getBindType() != 2) {
                    continue;
                }
                shareChildList.add(child);
            }
        }
    }

    public void refreshData(List<Child> childList2) {
        // Assigns a new list instead of clearing the old one, so getCount and getItem see only the
        // new data from here on.
        shareChildList = new ArrayList<Child>();
        if (childList2 != null && !childList2.isEmpty()) {
            for (Child child : childList2) {
                if (child.getBindType() == 2) {
                    shareChildList.add(child);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shareChildList == null ? 0 : shareChildList.size();
    }

    @Override
    public Child getItem(int position) {
        return shareChildList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.childs_item, parent, false);
            holder = new ViewHolder();
            holder.childIv = (ImageView) convertView.findViewById(R.id.childs_item_iv);
            holder.childDelIv = (ImageView) convertView.findViewById(R.id.childs_item_del_iv);
            holder.childTv = (TextView) convertView.findViewById(R.id.childs_item_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each branch sets the image, so a recycled row does not keep the previous child's icon.
        if (shareChildList.get(position).Sex) {
            holder.childIv.setImageResource(R.drawable.boy_ico);
        } else {
            holder.childIv.setImageResource(R.drawable.girl_ico);
        }
        holder.childTv.setText(shareChildList.get(position).Nickname);
        // The layout is shared with the deletable list, so its delete icon has to be hidden here.
        holder.childDelIv.setVisibility(View.GONE);
        return convertView;
    }

    class ViewHolder {
        ImageView childIv, childDelIv;
        TextView childTv;
    }
}
