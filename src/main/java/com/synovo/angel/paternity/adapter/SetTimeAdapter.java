/*
 * Backs a list view of editable time periods, where each row shows a numbered label, start and end
 * buttons that open 24-hour time pickers, and a checkbox that marks the row for deletion. The
 * items are GPSTime objects held in one list, which the caller fills through the add methods.
 * Edits from the pickers and checkboxes are written straight into those items, and getView redraws
 * each row from the list. The pickers store times as four-digit hour-minute strings, and getView
 * shows them with a colon after the hour.
 */
package com.synovo.angel.paternity.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.synovo.angel.R;
import com.synovo.angel.paternity.bean.GPSTime;

import java.util.ArrayList;
import java.util.List;

public class SetTimeAdapter<T extends GPSTime> extends BaseAdapter {
    /**
     * Live backing list; each add and remove method here follows its change with
     * notifyDataSetChanged so the view matches it.
     */
    private List<T> worktimeList = new ArrayList<T>();
    /**
     * Used to inflate rows, build the time picker dialogs and show the toast.
     */
    private Context mContext;

    public SetTimeAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return worktimeList.size();
    }

    @Override
    public T getItem(int position) {
        return worktimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when items are removed.
        return position;
    }

    public void addGpsTimeList(List<T> time) {
        worktimeList.addAll(time);
        notifyDataSetChanged();
    }

    public void addOneGpsTime(T time) {
        worktimeList.add(time);
        notifyDataSetChanged();
    }

    public void removeAll() {
        // Removing every element the list itself contains empties it.
        worktimeList.removeAll(worktimeList);
        notifyDataSetChanged();
    }

    /**
     * Deletes every item whose isSelect flag is set, and the row checkboxes keep those flags; with
     * nothing selected the list is left unchanged and a short toast is shown instead.
     */
    public void delOneGpsTime() {
        List<T> tempList = new ArrayList<T>();
        if (worktimeList.size() > 0) {
            for (T time : worktimeList) {
                if (time.isSelect) {
                    tempList.add(time);
                }
            }
        }
        if (tempList.size() == 0) {
            Toast.makeText(mContext, "未选择删除的时间段！", Toast.LENGTH_SHORT).show();
        } else {
            // Removing through a separate list avoids changing worktimeList while it is being
            // iterated.
            worktimeList.removeAll(tempList);
            notifyDataSetChanged();
        }
    }

    public List<T> getWorktimeList() {
        // Returns the list itself, not a copy, so changes made through it are not followed by
        // notifyDataSetChanged.
        return worktimeList;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.set_quiet_time_item, null);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_set_quiet_time_1);
            holder.startBtn = (Button) convertView.findViewById(R.id.sqt_one_start);
            holder.startBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Listeners are attached once, when a row is inflated, and the row may later
                    // be reused for another position, so each click reads the current position
                    // from the view tag that getView resets rather than from the captured
                    // argument.
                    int position = Integer.parseInt(String.valueOf(view.getTag()));
                    // The picker opens at 00:00 in 24-hour mode, and flag 1 makes its listener
                    // write the chosen time into this item's startTime.
                    GPSTime time = getItem(position);
                    // 设置开始时间
                    TimePickerDialog tpd = new TimePickerDialog(mContext, new MyTimePickerDialog(time, 1), 0, 0,
                            true);
                    tpd.show();
                }
            });

            holder.endBtn = (Button) convertView.findViewById(R.id.sqt_one_end);
            holder.endBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(String.valueOf(view.getTag()));
                    // Flag 2 sends the chosen time to endTime; any flag other than 1 would do the
                    // same.
                    GPSTime time = getItem(position);
                    // 设置结束时间
                    TimePickerDialog tpdEnd = new TimePickerDialog(mContext, new MyTimePickerDialog(time, 2), 0, 0,
                            true);
                    tpdEnd.show();
                }
            });

            holder.delTimeCb = (CheckBox) convertView.findViewById(R.id.del_time_cb);
            holder.delTimeCb.setTag(position);
            holder.delTimeCb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.parseInt(String.valueOf(view.getTag()));
                    GPSTime time = getItem(position);
                    // Only the item's flag changes here, because the checkbox already displays the
                    // state being stored.
                    time.setSelect(((CheckBox) view).isChecked());
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are numbered from 1, so position 0 shows as 时段1:.
        holder.timeTv.setText("时段" + (position + 1) + ":");
        StringBuffer sbf = new StringBuffer(worktimeList.get(position).startTime);
        if (sbf.length() > 0) {
            // A stored value such as "0730" is shown as "07:30", while an empty value leaves the
            // button blank.
            sbf.insert(2, ":");
        } else {
            sbf.append("");
        }
        holder.startBtn.setText(sbf);
        // Re-tagging on every call keeps the click listeners pointed at the row's current
        // position.
        holder.startBtn.setTag(position);

        sbf = new StringBuffer(worktimeList.get(position).endTime);
        if (sbf.length() > 0) {
            sbf.insert(2, ":");
        } else {
            sbf.append("");
        }
        holder.endBtn.setText(sbf);
        holder.endBtn.setTag(position);
        holder.delTimeCb.setTag(position);
        // The checkbox is restored from the item because a reused row may still show another
        // item's state.
        holder.delTimeCb.setChecked(worktimeList.get(position).isSelect);

        return convertView;
    }

    /**
     * Time-set listener bound to one item: flag 1 targets startTime and any other value targets
     * endTime.
     */
    class MyTimePickerDialog implements TimePickerDialog.OnTimeSetListener {
        GPSTime time;
        int flag;

        public MyTimePickerDialog(GPSTime time, int flag) {
            this.time = time;
            this.flag = flag;
        }

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            // Pads each part to two digits and joins them, so 7:05 becomes "0705", the format
            // getView splits after two characters.
            String hour = hourOfDay + "";
            String min = minute + "";
            if (hourOfDay < 10) {
                hour = "0" + hourOfDay;
            }
            if (minute < 10) {
                min = "0" + minute;
            }
            if (flag == 1) {
                time.startTime = hour + min;
            } else {
                time.endTime = hour + min;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps a row's child views in the row's tag so that findViewById runs only when the row is
     * inflated.
     */
    class ViewHolder {
        public TextView timeTv;
        public Button startBtn;
        public Button endBtn;
        public CheckBox delTimeCb;
    }
}
