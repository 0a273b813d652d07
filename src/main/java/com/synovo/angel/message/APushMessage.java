/*
 * Base for typed push-message handlers. exe parses the raw JSON text into the subclass's entity
 * type from getEntityClass, keeps the raw text in originalData and hands the object to run.
 * Subclasses then call show to raise a system notification while the app is in the background, and
 * addHistoryMessage or addMessage to store a HistoryMessage row through DBUtils. The context,
 * notification manager and preferences helper are set once in the constructor and shared by all
 * these methods.
 */
package com.synovo.angel.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.synovo.angel.R;
import com.synovo.angel.main.MainActivity;
import com.synovo.angel.utils.Utils;
import com.synovo.bean.Child;
import com.synovo.bean.HistoryMessage;
import com.synovo.bean.LMessage;
import com.google.gson.Gson;
import com.library.DBUtils;
import com.library.utils.SharedPreferencesUtils;

import java.util.List;

public abstract class APushMessage<T extends LMessage> implements IPushMessage {

    protected NotificationManager mNotificationManager;

    protected Context context;
    protected SharedPreferencesUtils mSpUtil;

    public APushMessage(Context context, NotificationManager nm) {
        this.context = context;
        this.mNotificationManager = nm;
        // Read in getNotification for the sound and vibrate switches.
        mSpUtil = SharedPreferencesUtils.getInstance();
    }

    public abstract Class<T> getEntityClass();

    public abstract boolean run(T response);

    @Override
    public void exe(Gson gson, String msg, LMessage lMessage) {
        // The caller has already parsed this same text as a plain LMessage to pick the handler.
        // Here it is parsed again into the concrete type, and a null result skips run.
        T mResponse = gson.fromJson(msg, getEntityClass());
        if (null != mResponse) {
            mResponse.originalData = msg;
            run(mResponse);
        }
    }

    public void show(String message) {
        boolean isBack = Utils.isBackground(context);
        // Nothing is shown while the app is in the foreground.
        if (isBack) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(context, MainActivity.class);
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);
            Notification n = getNotification(message, pIntent);
            // Because the id is always 104, each new push notification replaces the previous one
            // if it is still shown.
            mNotificationManager.notify(104, n);
        }
    }

    private Notification getNotification(String contentText, PendingIntent contentIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.push_message_toast));
        builder.setContentText(contentText);
        builder.setTicker(context.getString(R.string.push_message_toast));
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(R.drawable.bdts);
        builder.setAutoCancel(true);
        Notification mNotification = builder.getNotification();
        mNotification.when = System.currentTimeMillis();
        // This assignment replaces any flags the builder set, leaving only auto-cancel.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
        // Sound and vibration are opt-in: both preference keys default to false, so missing
        // settings give a silent, non-vibrating notification.
        boolean isVisVoice = mSpUtil.getBoolean("message_sound", false);
        if (isVisVoice) {
            mNotification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.swiftly);
        }
        boolean isShake = mSpUtil.getBoolean("message_shake", false);
        if (isShake)
            mNotification.defaults |= Notification.DEFAULT_VIBRATE;
        return mNotification;
    }

    public void addHistoryMessage(String imie, LMessage lMessage, String msg) {
        // The IMIE value is escaped with sqlEscapeString before it goes into the query.
        List<Child> childs = DBUtils.query(context, Child.class, "IMIE=" + DatabaseUtils.sqlEscapeString(String.valueOf(imie)));
        HistoryMessage historyMessage = new HistoryMessage();
        historyMessage.name = childs.isEmpty() ? "" : childs.get(0).Nickname;
        // With no matching child, name is empty and phoneType is 1. Otherwise phoneType is 1 when
        // Sex is true and 0 when it is false.
        historyMessage.phoneType = childs.isEmpty() ? 1 : (childs.get(0).Sex ? 1 : 0);
        historyMessage.inOut = 0;
        historyMessage.msg = msg;
        historyMessage.json = lMessage.originalData;
        historyMessage.type = lMessage.type;
        historyMessage.time = lMessage.time;
        DBUtils.insert(context, historyMessage, true);
    }


    public void addMessage(LMessage lMessage, String name, String msg) {
        HistoryMessage historyMessage = new HistoryMessage();
        historyMessage.name = name;
        // Unlike addHistoryMessage, no child lookup is made: the caller supplies the name, and
        // phoneType is always 2.
        historyMessage.phoneType = 2;
        historyMessage.inOut = 0;
        historyMessage.msg = msg;
        historyMessage.json = lMessage.originalData;
        historyMessage.type = lMessage.type;
        historyMessage.time = lMessage.time;
        DBUtils.insert(context, historyMessage, true);
    }
}
