/*
 * Receives RongIM messages and routes server push payloads to typed handlers. onReceived takes
 * ABK_ServerMsg content and parses its JSON text as LMessage to read the type. getIPushMessage
 * then builds a new handler for that type, and the handler's exe reparses the same text into its
 * own entity. Contact notification messages only produce a toast, and any other content type is
 * ignored. One Gson instance and the notification manager obtained in the constructor are passed
 * to every handler.
 */
package com.synovo.angel.message;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.Const;
import com.synovo.angel.message.custom.BlueToothMessage;
import com.synovo.angel.message.custom.ElectricMessage;
import com.synovo.angel.message.custom.GeofenceMessage;
import com.synovo.angel.message.custom.LabelMessage;
import com.synovo.angel.message.custom.RFIDMessage;
import com.synovo.angel.message.custom.SOSMessage;
import com.synovo.angel.message.custom.ShareMessage;
import com.synovo.angel.message.custom.SystemMessage;
import com.synovo.angel.message.custom.VoiceMessage;
import com.synovo.bean.LMessage;
import com.google.gson.Gson;
import com.library.utils.LogUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.ContactNotificationMessage;

public class RYPushReceiver implements RongIM.OnReceiveMessageListener {
    private Context context;
    private Gson gson = new Gson();
    private NotificationManager mNotificationManager;

    public RYPushReceiver(Context context) {
        this.context = context;
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Registers this instance as the RongIM receive listener. RongIMLogin registers a fresh
     * receiver itself after a LOGIN connect.
     */
    public void setOtherListener() {
        RongIM.getInstance().setReceiveMessageListener(this);
    }

    @Override
    public void onReceived(RongIMClient.Message message, int left) {
        RongIMClient.MessageContent messageContent = message.getContent();
        if (messageContent instanceof ABK_ServerMsg) {
            ABK_ServerMsg textMessage = (ABK_ServerMsg) messageContent;
            String msg = textMessage.getContent();
            LogUtil.d("RYPushReceiver", "message:" + msg);
            // Empty content is dropped before parsing, and a null parse result is dropped too.
            if (!TextUtils.isEmpty(msg)) {
                LMessage lMessage = gson.fromJson(msg, LMessage.class);
                if (null != lMessage) {
                    // Setting originalData here gives the LMessage the raw text as well, in
                    // addition to the copy each handler sets on its own entity.
                    lMessage.originalData = msg;
                    IPushMessage p = getIPushMessage(lMessage);
                    p.exe(gson, msg, lMessage);
                }
            }
        } else if (messageContent instanceof ContactNotificationMessage) {
            ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
            LogUtil.d("Test", "onReceived-ContactNotificationMessage:" + contactNotificationMessage.getMessage());
            // The contact request details are only logged; the user sees a fixed toast text.
            AngelApplication.getInstance().runToast("好友请求");
        }
    }

    /**
     * A new handler object is created for every message, and none are cached.
     */
    private IPushMessage getIPushMessage(LMessage gtMsg) {
        IPushMessage p;
        switch (gtMsg.type) {
            case Const.MESSAGE_LOC:
                p = new GeofenceMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_AUDIO:
                p = new VoiceMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_SOS:
                p = new SOSMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_RFID:
                p = new RFIDMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_LABEL:
                p = new LabelMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_ELECT:
                p = new ElectricMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_ABK:
                p = new SystemMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_SHARE:
                p = new ShareMessage(context, mNotificationManager);
                break;
            case Const.MESSAGE_BLUETOOTH:
                p = new BlueToothMessage(context, mNotificationManager);
                break;
            default:
                // Unknown types fall to the nested no-op IPushMessage.APushMessage, not the
                // abstract base class of the same name, so such messages are silently discarded.
                p = new IPushMessage.APushMessage();
                break;
        }
        return p;
    }
}
