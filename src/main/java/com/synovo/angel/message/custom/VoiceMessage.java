/*
 * Fetches a pushed voice clip to external storage and logs it in history. run accepts only
 * payloads with a non-empty url and hands them to loadVoice, which downloads with HttpUtils when a
 * network is available. The history entry holds the local file path. It is added in every case:
 * after a successful download, after a failed one, and straight away when offline.
 */
package com.synovo.angel.message.custom;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.synovo.angel.message.APushMessage;
import com.synovo.bean.LMessage;
import com.synovo.bean.MessageVoice;
import com.library.HttpUtils;
import com.library.net.ResponseInfo;
import com.library.net.callback.RequestCallBack;
import com.library.net.exception.HttpException;
import com.library.utils.NetWorkHelperUtil;

import java.io.File;

/**
 * <p>Title: VoiceMessage.java</p>
 * <p>Description: 语音类消息</p>
 */
public class VoiceMessage extends APushMessage<VoiceMessage.VoiceResult> {

    public VoiceMessage(Context context, NotificationManager manager) {
        super(context, manager);
    }

    @Override
    public boolean run(VoiceResult t) {
        boolean b = false;
        MessageVoice data = t.data;
        if (null != data && !TextUtils.isEmpty(data.url)) {
            loadVoice(data, t);
            b = true;
        }
        return b;
    }

    private void loadVoice(final MessageVoice data, final VoiceResult t) {
        // The file name is the url's hashCode plus .amr, so the same url always maps to the same
        // path in the storage root. The hash may be negative, which gives a name starting with a
        // minus sign.
        final String rootDir = Environment.getExternalStorageDirectory() + File.separator + data.url.hashCode() + ".amr";
        if (NetWorkHelperUtil.isNetworkAvailable(context)) {
            HttpUtils http = new HttpUtils();
            http.download(data.url, rootDir, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed download still records the path, so the entry can name a file that
                    // was never written.
                    addHistoryMessage(data.IMEI, t, rootDir);
                }

                @Override
                public void onSuccess(ResponseInfo<File> responseInfo) {
                    addHistoryMessage(data.IMEI, t, rootDir);
                }
            });
        } else {
            addHistoryMessage(data.IMEI, t, rootDir);
        }
    }

    public class VoiceResult extends LMessage {
        public MessageVoice data;
    }

    @Override
    public Class<VoiceResult> getEntityClass() {
        return VoiceResult.class;
    }
}
