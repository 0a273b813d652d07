/*
 * Binds history records from a cursor into list rows, using two mirrored layouts chosen by the
 * cursor's inOut column: 0 uses the left layout, any other value the right one. swapCursor caches
 * the column indexes that newView, bindView and getItemViewType all read, so the indexes always
 * belong to the current cursor. getView rebuilds a recycled row whose layout side does not match
 * the record. Each row's clickable area carries the record's _id and shares one
 * HistoryListClickListener created from the fragment.
 */
package com.synovo.angel.history.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovo.angel.Const;
import com.synovo.angel.R;
import com.synovo.angel.history.HistoryFragment;
import com.synovo.angel.history.HistoryListClickListener;

public class HistoryAdapter extends CursorAdapter
{
    private int idIndex;

    private int inOutIndex;

    private int typeIndex;

    private int timeIndex;

    private int msgIndex;

    private int phoneIndex;

    private int nameIndex;

    protected View.OnClickListener mOnClickListener;

    private LayoutInflater inflater;

    public HistoryAdapter(HistoryFragment mFragment)
    {
        // Starts with no cursor; rows appear only once a cursor is passed to swapCursor. The flag
        // makes the adapter watch the cursor for content changes.
        super(mFragment.getActivity(), null, FLAG_REGISTER_CONTENT_OBSERVER);
        inflater = LayoutInflater.from(mFragment.getActivity());
        this.mOnClickListener = new HistoryListClickListener(mFragment);
    }

    @Override
    public int getItemViewType(int position)
    {
        // Returns the raw inOut value as the view type. It falls back to 0, the left layout, when
        // there is no cursor or the position cannot be reached.
        return mCursor != null && mCursor.moveToPosition(position) ? mCursor
                .getInt(inOutIndex) : 0;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two pools of recycled views, one per layout side, so the list does not hand a left row
        // to a right record.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Same preconditions as CursorAdapter.getView, repeated here because this override
        // replaces it.
        if (!mDataValid)
        {
            throw new IllegalStateException(
                    "this should only be called when the cursor is valid");
        }
        if (!mCursor.moveToPosition(position))
        {
            throw new IllegalStateException(
                    "couldn't move cursor to position " + position);
        }

        View v;

        if (convertView == null)
        {
            v = newView(mContext, mCursor, parent);
        }
        else
        {
            Item item = (Item) convertView.getTag();

            // getItemViewType moves the cursor to the same position, so the cursor is still on the
            // right row for bindView. A recycled view whose stored side differs from this record's
            // side is dropped and a fresh one inflated.
            if (getItemViewType(position) != item.inOut)
            {
                v = newView(mContext, mCursor, parent);
            }
            else
            {
                v = convertView;
            }
        }
        bindView(v, mContext, mCursor);
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor)
    {
        Item item = (Item) view.getTag();
        item.tvContent.setText(cursor.getString(msgIndex));
        item.tvName.setText(cursor.getString(nameIndex));
        item.ivIcon.setImageResource(getType(cursor.getInt(typeIndex)));

        item.tvTime.setText(cursor.getString(timeIndex));

        item.ivPhone.setImageResource(getPhone(cursor.getInt(phoneIndex)));

        // The record's _id is kept as the tag of the clickable area. This lets the single shared
        // listener object receive the row's id through the view that was clicked.
        int _id = cursor.getInt(idIndex);

        item.viewOnClick.setTag(_id);

        item.viewOnClick.setOnClickListener(mOnClickListener);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup root)
    {
        Item item = new Item();

        View view;

        // Only 0 chooses the left layout. Any other inOut value, such as 1, builds the right
        // layout and stores 1 in item.inOut.
        int type = cursor.getInt(inOutIndex);

        if (type == 0)
        {
            view = inflater.inflate(R.layout.history_adapter_left_item, root,
                    false);
            item.inOut = 0;
            item.ivPhone = (ImageView) view.findViewById(R.id.iv_history_left_phone);
            item.ivIcon = (ImageView) view.findViewById(R.id.iv_history_left_icon);
            item.tvName = (TextView) view.findViewById(R.id.tv_history_left_name);
            item.tvContent = (TextView) view.findViewById(R.id.tv_history_left_content);
            item.tvTime = (TextView) view.findViewById(R.id.tv_history_left_time);
            item.viewOnClick = view.findViewById(R.id.rl_history_left_content);
        }
        else
        {
            view = inflater.inflate(R.layout.history_adapter_right_item, root,
                    false);
            item.inOut = 1;
            item.ivPhone = (ImageView) view.findViewById(R.id.iv_history_right_phone);
            item.ivIcon = (ImageView) view.findViewById(R.id.iv_history_right_icon);
            item.tvName = (TextView) view.findViewById(R.id.tv_history_right_name);
            item.tvContent = (TextView) view.findViewById(R.id.tv_history_right_content);
            item.tvTime = (TextView) view.findViewById(R.id.tv_history_right_time);
            item.viewOnClick = view.findViewById(R.id.rl_history_right_content);
        }
        view.setTag(item);
        return view;
    }

    @Override
    public Cursor swapCursor(Cursor c)
    {
        // getColumnIndex returns -1 for a column the cursor lacks, and a later read at -1 fails. A
        // null cursor leaves the old indexes in place, which is harmless because no rows are bound
        // without a cursor.
        if (c != null)
        {
            idIndex = c.getColumnIndex("_id");
            inOutIndex = c.getColumnIndex("inOut");
            typeIndex = c.getColumnIndex("type");
            timeIndex = c.getColumnIndex("time");
            msgIndex = c.getColumnIndex("msg");
            phoneIndex = c.getColumnIndex("phoneType");
            nameIndex = c.getColumnIndex("name");
        }

        return super.swapCursor(c);
    }

    static class Item
    {
        int inOut;

        ImageView ivIcon;

        TextView tvName;

        TextView tvTime;

        TextView tvContent;

        View viewOnClick;

        ImageView ivPhone;
    }

    private int getType(int type)
    {
        // Unknown type codes get the default icon; MESSAGE_LOC and MESSAGE_BLUETOOTH share one icon.
        int res = R.drawable.type_defulat_msg;
        switch (type)
        {
            case Const.MESSAGE_LOC:
                res = R.drawable.launch_item2;
                break;
            case Const.MESSAGE_BLUETOOTH:
                res = R.drawable.launch_item2;
                break;
            case Const.MESSAGE_RFID:
                res = R.drawable.type_frid;
                break;
            case Const.MESSAGE_LABEL:
                res = R.drawable.type_lable;
                break;
            case Const.MESSAGE_AUDIO:
                res = R.drawable.type_voice;
                break;
            case Const.MESSAGE_SOS:
                res = R.drawable.type_sos;
                break;
            case Const.MESSAGE_ELECT:
                res = R.drawable.type_elect;
                break;
        }
        return res;
    }

    private int getPhone(int type)
    {
        // phoneType 0 gives the girl icon, 2 the system icon, and 1 or any unlisted value the boy
        // icon.
        int res = R.drawable.boy_ico;
        switch (type)
        {
            case 0:
                res = R.drawable.girl_ico;
                break;
            case 1:
                res = R.drawable.boy_ico;
                break;
            case 2:
                res = R.drawable.comm_sys_icon;
                break;
        }
        return res;
    }
}
