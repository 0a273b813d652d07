/*
 * Turns a pushed Bluetooth payload into a user notice. run puts the payload's to field into the
 * push_message_in string, passes the text to show and records it with addHistoryMessage under the
 * payload's IMEI. getEntityClass returns the nested result type that run takes.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;

import com.synovo.angel.R;
import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.MessageBlueTooth;

/**
 * <p>Title: BlueToothMessage.java</p>
 * <p>Description: 蓝牙类消息</p>
 */
public class BlueToothMessage extends APushMessage<BlueToothMessage.BlueToothResult> {

    public BlueToothMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(BlueToothResult t) {
        // Stays false when the payload has no data object, so nothing is shown or recorded.
        boolean b = false;
        MessageBlueTooth data = t.data;
        if (null != data) {
            String msg = String.format(context.getString(R.string.push_message_in), data.to);
            b = true;
            show(msg);
            addHistoryMessage(data.IMEI, t, msg);
        }
        return b;
    }

    /**
     * <p>Title: BlueToothResult.java</p>
     */
    public class BlueToothResult extends LMessage {
        public MessageBlueTooth data;
    }

    @Override
    public Class<BlueToothResult> getEntityClass() {
        return BlueToothResult.class;
    }
}
