/*
 * Relays an SOS payload that arrives as a Location. Its desc text is shown as the notice without
 * formatting and recorded in history under the location's IMEI.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;

import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.Location;

/**
 * <p>Title: SOSMessage.java</p>
 * <p>Description: SOS类消息</p>
 */
public class SOSMessage extends APushMessage<SOSMessage.SOSResult> {

    public SOSMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(SOSResult t) {
        // Remains false when the payload holds no location, so nothing is shown or recorded.
        boolean b = false;
        Location location = t.data;
        if (null != location) {
            String msg = location.desc;
            b = true;
            show(msg);
            addHistoryMessage(location.IMEI, t, msg);
        }
        return b;
    }

    /**
     * <p>Title: SOSResult.java</p>
     */
    public class SOSResult extends LMessage {
        public Location data;
    }

    @Override
    public Class<SOSResult> getEntityClass() {
        return SOSResult.class;
    }
}
