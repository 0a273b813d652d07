/*
 * Stores pushed share payloads through DBUtils.insert and shows no notice. Unlike the other push
 * handlers here, it writes no history entry.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;

import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.MessageShare;
import com.library.DBUtils;

/**
 * <p>Title: ShareMessage.java</p>
 * <p>Description: 分享类消息</p>
 */
public class ShareMessage extends APushMessage<ShareMessage.ShareResult> {


    public ShareMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(ShareResult t) {
        // True once the payload has been passed to the database insert. A missing data object is
        // skipped and reported as false.
        boolean b = false;
        MessageShare shareContent = t.data;
        if (null != shareContent) {
            DBUtils.insert(context, shareContent, true);
            b = true;
        }
        return b;
    }


    /**
     * <p>Title: ShareResult.java</p>
     */
    public class ShareResult extends LMessage {
        public MessageShare data;

    }


    @Override
    public Class<ShareResult> getEntityClass() {
        return ShareResult.class;
    }
}
