/*
 * Relays a pushed tag-type payload whose site text is used as the notice without change. The text
 * is shown and added to history under the payload's IMEI, with no string resource wrapped around
 * it.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;

import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.MessageRFID;

/**
 * <p>Title: LabelMessage.java</p>
 * <p>Description: 标签类消息</p>
 */
public class LabelMessage extends APushMessage<LabelMessage.LabelResult> {

    public LabelMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(LabelResult t) {
        // Stays false when the payload carries no data, so nothing is shown or recorded.
        boolean b = false;
        MessageRFID data = t.data;
        if (null != data) {
            String msg = data.site;
            b = true;
            show(msg);
            addHistoryMessage(data.IMEI, t, msg);
        }
        return b;
    }

    /**
     * <p>Title: LabelResult.java</p>
     */
    public class LabelResult extends LMessage {
        public MessageRFID data;

    }


    @Override
    public Class<LabelResult> getEntityClass() {
        return LabelResult.class;
    }
}
