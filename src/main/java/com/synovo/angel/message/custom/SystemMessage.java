/*
 * Forwards pushed system messages to addMessage with the sender's UserNo and the Content text, and
 * reports each message as handled.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;

import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.MessageSystem;

/**
 * <p>Title: SystemMessage.java</p>
 * <p>Description: 系统类消息</p>
 */
public class SystemMessage extends APushMessage<SystemMessage.SystemResult> {

    public SystemMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(SystemResult t) {
        // data is used without a null check, so every system payload must carry a data object.
        addMessage(t, t.data.UserNo, t.data.Content);
        return true;
    }

    @Override
    public Class<SystemResult> getEntityClass() {
        return SystemResult.class;
    }

    public class SystemResult extends LMessage {
        public MessageSystem data;
    }
}
