/*
 * Shows the user's children as rows with a nickname, a boy or girl icon chosen by Sex, and a
 * delete icon. Children whose bind type is 2 are dropped both when the list is built and on each
 * refreshData, so those children are never listed here. A delete tap opens a prompt dialog and
 * gives it a listener that reports the row position to the DeviceListener. The adapter never
 * removes the row itself, so it stays until refreshData is called with new data.
 */
package com.synovo.angel.right.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.right.DeviceListener;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.bean.Child;

import java.util.ArrayList;
import java.util.List;

public class ChildsAdapter extends BaseAdapter{
    /**
     * Keeps its own list, filled by copying, so later changes to the caller's list are not seen
     * until refreshData.
     */
    private List<Child> childList = new ArrayList<Child>();
    private Context mContext;
    private DeviceListener deviceListener;

    public ChildsAdapter(Context context, List<Child> childList2,DeviceListener deviceListener) {
        this.mContext = context;
        this.deviceListener=deviceListener;
        // For example, bind types [1, 2, 1] give two rows, the first and third children, while a
        // null or empty list gives no rows.
        if (childList2 != null && !childList2.isEmpty()) {
            for (Child child : childList2) {
                if (child.getBindType() == 2) {
                    continue;
                }
                childList.add(child);
            }
        }
    }

    /**
     * Clears and refills the same list instance with the same filter as the constructor, then
     * redraws.
     */
    public void refreshData(List<Child> childList2) {
        childList.clear();
        if (childList2 != null && !childList2.isEmpty()) {
            for (Child child : childList2) {
                if (child.getBindType() == 2) {
                    continue;
                }
                childList.add(child);
            }
        }
        notifyDataSetChanged();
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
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

        // Position indexes the filtered list, not the list the caller passed in.
        holder.childTv.setText(childList.get(position).Nickname);
        // Each branch sets the image, so a recycled row never keeps the previous child's icon.
        if (childList.get(position).Sex) {
            holder.childIv.setImageResource(R.drawable.boy_ico);
        }else {
            holder.childIv.setImageResource(R.drawable.girl_ico);
        }
        if (childList.get(position).getBindType() == 2) {
            holder.childIv.setEnabled(false);
        }else {
            holder.childIv.setEnabled(true);
        }
       // The dialog's listener captures position, so the index it reports is the one the row had
       // when it was bound.
       holder.childDelIv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (childList.get(position).getBindType() != 2) {
                    (DialogUtils.createPromptDialog(mContext, "确认该对象?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deviceListener.onItemDelClick(position);
                        }
                    })).show();
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView childIv,childDelIv;
        TextView childTv;
    }
}
