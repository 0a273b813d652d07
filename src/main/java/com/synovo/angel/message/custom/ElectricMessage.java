/*
 * Handles a pushed electric-type payload: its site field goes into the push_message_electric
 * string, which is shown and stored in history under the payload's IMEI.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;

import com.synovo.angel.R;
import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.MessageElectric;

/**
 * <p>Title: ElectricMessage.java</p>
 */
public class ElectricMessage extends APushMessage<ElectricMessage.ElectricResult> {

    public ElectricMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(ElectricResult t) {
        // Becomes true only when data is present; a payload without data is ignored without any
        // notice.
        boolean b = false;
        MessageElectric data = t.data;
        if (null != data) {
            String msg = String.format(context.getString(R.string.push_message_electric), data.site);
            b = true;
            show(msg);
            addHistoryMessage(data.IMEI, t, msg);
        }
        return b;
    }

    /**
     * <p>Title: ElectricResult.java</p>
     */
    public class ElectricResult extends LMessage {
        public MessageElectric data;

    }


    /**
     * Returns the nested result type, matching the generic argument given to APushMessage.
     */
    @Override
    public Class<ElectricResult> getEntityClass() {
        return ElectricResult.class;
    }
}
