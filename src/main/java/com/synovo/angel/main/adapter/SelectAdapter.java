/*
 * Supplies a fixed four-entry menu to a list view, each row an icon and a label, and marks at most
 * one row as selected. The constructor fills the list once, and setSelectIndex stores the chosen
 * position and forces a rebind. getView then sets the selected state on both the icon and the
 * label of the matching row, so their selector drawables can switch. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.synovo.angel.main.adapter;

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

public class SelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Fixed after the constructor; the order of the adds is the row order, so position 0 is the
     * first entry.
     */
    private List<MenuItem> data = new ArrayList<MenuItem>();
    /**
     * Starts at 0, so the first row appears selected until setSelectIndex is called. It is only
     * compared with positions, so a value outside 0..3 leaves no row selected.
     */
    private int selectIndex = 0;

    public SelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        data.add(new MenuItem(R.drawable.main_btn_neum_map_selector, R.string.main_neum_1));
        data.add(new MenuItem(R.drawable.main_btn_neum_history_selector, R.string.main_neum_2));
        data.add(new MenuItem(R.drawable.main_btn_neum_find_selector, R.string.main_neum_3));
        data.add(new MenuItem(R.drawable.main_btn_neum_setting_selector, R.string.main_neum_4));
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
        // Without this the visible rows keep their old selected state; the rebind runs getView
        // again for each shown row.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because the list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated only when no recycled view is offered; the holder stored as the tag saves
            // the findViewById lookups on later binds.
            convertView = inflater.inflate(R.layout.angel_adapter_select_item, parent, false);
            holder = new ViewHolder();
            holder.ivMainSelect = (ImageView) convertView.findViewById(R.id.iv_main_select);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_main_adapter_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MenuItem item = getItem(position);
        holder.ivMainSelect.setImageResource(item.res);
        // Both views get the same flag. For example, with selectIndex 2 only the third row's icon
        // and label report selected.
        holder.ivMainSelect.setSelected(selectIndex == position);

        // name is a string resource id, so this setText overload looks up the text instead of
        // showing the number.
        holder.tvName.setText(item.name);
        holder.tvName.setSelected(selectIndex == position);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivMainSelect;
        TextView tvName;
    }

    /**
     * Pairs a drawable resource id (res) with a string resource id (name) for one menu row.
     */
    class MenuItem {
        public MenuItem(int res, int name) {
            this.res = res;
            this.name = name;
        }

        int res;
        int name;
    }
}
