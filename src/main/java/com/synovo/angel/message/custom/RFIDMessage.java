/*
 * Announces RFID entry and exit events. run picks an "in" or "out" string resource by the
 * payload's action, appends the site, shows the text and stores it in history under the IMEI.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.synovo.angel.R;
import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.MessageRFID;

/**
 * <p>Title: RFIDMessage.java</p>
 * <p>Description: RFID类消息</p>
 */
public class RFIDMessage extends APushMessage<RFIDMessage.RFIDResult> {

    public RFIDMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(RFIDResult t) {
        boolean b = false;
        MessageRFID data = t.data;
        if (null != data) {
            // Only an exact, case-sensitive "In" selects the entry text. Any other action,
            // including null, gives the exit text, so action "in" with site "Gate" yields the out
            // string followed by "Gate".
            String msg = String.format("%s%s", TextUtils.equals("In", data.action) ? context.getString(R.string.push_message_in_t) : context.getString(R.string.push_message_out), data.site);
            b = true;
            show(msg);
            addHistoryMessage(data.IMEI, t, msg);
        }
        return b;
    }

    /**
     * <p>Title: RFIDResult.java</p>
     */
    public class RFIDResult extends LMessage {
        public MessageRFID data;

    }


    @Override
    public Class<RFIDResult> getEntityClass() {
        return RFIDResult.class;
    }
}
