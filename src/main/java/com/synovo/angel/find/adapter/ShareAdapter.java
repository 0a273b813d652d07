/*
 * Shows saved share records from a database cursor as list rows, each with a title, a time, a
 * sender line and a delete button. newView inflates a row once and caches its views in a
 * ViewHolder stored as the row's tag. bindView turns the current cursor row into a MessageShare
 * and fills that holder. The record is also stored as the delete button's tag, so one shared
 * listener can confirm and delete whichever record was tapped.
 */
package com.synovo.angel.find.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synovo.angel.R;
import com.synovo.angel.utils.DialogUtils;
import com.synovo.bean.MessageShare;
import com.library.DBUtils;

public class ShareAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    /**
     * One instance serves every row. It reads the record from the button tag at click time, so a
     * recycled row deletes the record it currently shows. Only the positive button deletes; the
     * negative one just closes the dialog.
     */
    private View.OnClickListener delOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final MessageShare shareContent = (MessageShare) v.getTag();
            DialogUtils.createOkAndCancelDialog(mContext, "确认删除 \"" + shareContent.ScTitle + "\"?",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes by the record's _id, not by title, so two records with the
                            // same title cannot be confused.
                            DBUtils.delete(mContext.getApplicationContext(), MessageShare.class, "_id=" + shareContent._id, true);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    };

    public ShareAdapter(Context context) {
        // Starts with a null cursor, so getCount is zero until a cursor is supplied. The flag
        // makes the adapter observe that cursor for content changes.
        super(context, null, FLAG_REGISTER_CONTENT_OBSERVER);
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public MessageShare getItem(int position) {
        // Moves the adapter's own cursor, the same one bindView reads. The cursor is left at this
        // position after the call.
        mCursor.moveToPosition(position);
        return DBUtils.getObjectByCursor(mCursor, MessageShare.class);
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Reads mCursor rather than the cursor argument. CursorAdapter positions mCursor and
        // passes that same cursor to bindView, so both refer to the same row.
        MessageShare shareContent = DBUtils.getObjectByCursor(mCursor, MessageShare.class);
        holder.titleText.setText(shareContent.ScTitle);
        holder.timeText.setText(shareContent.ScTime);
        // The sender line is a fixed prefix followed by UserNo and NickName, joined by a dash.
        holder.userText.setText("来自" + shareContent.UserNo + "-" + shareContent.NickName);
        // The delete listener relies on this tag to know which record to delete.
        holder.delIb.setTag(shareContent);
        holder.delIb.setOnClickListener(delOnClickListener);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.share_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.titleText = (TextView) convertView.findViewById(R.id.share_item_tv);
        holder.timeText = (TextView) convertView.findViewById(R.id.share_item_time_tv);
        holder.userText = (TextView) convertView.findViewById(R.id.share_item_user_tv);
        holder.delIb = (ImageButton) convertView.findViewById(R.id.share_item_del_ib);
        // bindView casts this tag back to ViewHolder, so every row view must be created here.
        convertView.setTag(holder);
        return convertView;
    }

    private static class ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView userText;
        ImageButton delIb;
    }


}
