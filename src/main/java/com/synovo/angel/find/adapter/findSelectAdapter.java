/*
 * Feeds a fixed three-entry menu to a list, each row showing an icon and a label. The constructor
 * fills two parallel lists: drawable ids in data and labels in stringList. getView inflates a row
 * only when no recycled view is given, keeps its views in a ViewHolder tag, and then sets the icon
 * and text for the same position from both lists. The two lists must keep the same length and
 * order, because one position indexes both.
 */
package com.synovo.angel.find.adapter;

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

public class findSelectAdapter extends BaseAdapter {

    /**
     * Holds drawable resource ids. The row count is taken from this list alone.
     */
    private List<Integer> data = new ArrayList<Integer>();
    private List<String>  stringList = new ArrayList<String>();



    private LayoutInflater inflater;

    public findSelectAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        data.add(R.drawable.weather);
        data.add(R.drawable.mother_share);
        data.add(R.drawable.response_msg);

        stringList.add("天气");
        stringList.add("妈妈分享");
        stringList.add("反馈");

    }


    /**
     * 返回数据源中的条目数
     * @return 条目数
     */
    public int getCount() {
        // data is set at declaration and only filled in the constructor, so this returns 3.
        return data == null ? 0 : data.size();
    }
    /**
     * 返回当前item位置上对应的数据源
     *
     * @param position 点击  数据列表(data)中的索引(id)
     * @return 数据
     */
    public Integer getItem(int position) {
        // Returns a drawable resource id, not a data object. A position outside 0..2 throws
        // IndexOutOfBoundsException.
        return data.get(position);
    }
    /**
     * 根据位置来获取当前item的id
     *
     * @param position 点击 list-item位置
     * @return 当前item的id
     */
    public long getItemId(int position) {
        // The position doubles as the id, since the entries never change.
        return position;
    }
    /**
     *获取每个列表项对应的视图
     *
     * @param position 点击  数据列表(data)中的索引(id)
     * @param convertView 旧视图，
     * @param parent 当前列表所依附的容器
     * @return 列表项视图
     */
    public View getView(int position, View convertView, ViewGroup parent) {
//      缓存
        ViewHolder holder = null;
//		找视图
        if (convertView == null) {
//			找布局对象，并转换为视图对象
            convertView = inflater.inflate(R.layout.find_item, parent ,false);
//			new 布局对象
            holder = new ViewHolder();
//			找控件
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.find_icon);
            holder.selectTv = (TextView) convertView.findViewById(R.id.find_name);
            convertView.setTag(holder);/*把布局对象保存到视图中*/
        } else
            holder = (ViewHolder) convertView.getTag();
        // Example: position 1 pairs R.drawable.mother_share with the label "妈妈分享".
        holder.selectIcon.setImageResource(getItem(position));
        holder.selectTv.setText(stringList.get(position));
//		返回视图
        return convertView;
    }

    //缓存类
    class ViewHolder {
        ImageView selectIcon;
        TextView selectTv;
    }
}
