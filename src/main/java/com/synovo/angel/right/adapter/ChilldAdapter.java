/*
 * Presents the children, minus those with bind type 2, as a single-choice list in which only the
 * chosen row shows a check mark next to its nickname. Tapping a row records its position and
 * redraws, and chooseChild then returns the child at that position. The choice starts at the first
 * row and is kept only as an index into the filtered list.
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

public class ChilldAdapter extends BaseAdapter{
    private List<Child> childList = new ArrayList<Child>();
    private Context context;
    /**
     * Index into childList that is set to 0 by the constructor, so the first child is chosen by
     * default.
     */
    private int choosePosition;

    public ChilldAdapter(Context context, List<Child> childs) {
        this.context = context;
        if (childs != null && !childs.isEmpty()) {
            for (Child child : childs) {
                if (child.getBindType() == 2) {
                    continue;
                }
                childList.add(child);
            }
        }
        choosePosition =0;
    }

    @Override
    public int getCount() {
        return childList == null ? 0 : childList.size();
    }

    @Override
    public Child getItem(int position) {
        return childList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void chooseChildPosition(int position) {
        choosePosition = position;
        notifyDataSetChanged();
    }
    /**
     * Returns null when the chosen index is past the end, for example index 0 with an empty list.
     */
    public Child chooseChild()
    {
      return choosePosition < getCount() ? getItem(choosePosition) : null;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item, parent, false);
            holder = new ViewHolder();
            holder.childName= (TextView) convertView.findViewById(R.id.childs_item_tv);
            holder.chooseImg= (ImageView) convertView.findViewById(R.id.childs_item_cho_iv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // INVISIBLE rather than GONE keeps the space for the mark, so chosen and unchosen rows
        // keep the same layout.
        if (choosePosition==position) {
            holder.chooseImg.setVisibility(View.VISIBLE);
        }else {
            holder.chooseImg.setVisibility(View.INVISIBLE);
        }
        holder.childName.setText(childList.get(position).Nickname);
        // The whole row is the click target, and the notifyDataSetChanged in chooseChildPosition
        // moves the mark to the tapped row.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseChildPosition(position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView childName;
        ImageView chooseImg;
    }
}
