/*
 * Handles taps on history rows. The row's tag holds a database _id, the matching HistoryMessage is
 * looked up, and its type decides the action. An audio message plays from the local path in msg;
 * if that file is absent, it is first downloaded from the url in its json and played when the
 * download finishes. An SOS message parses its json and opens SOSActivity with the location.
 * voiceArray records the downloads in progress, so a repeat tap does not start a second one.
 */
package com.synovo.angel.history;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.Const;
import com.synovo.angel.message.custom.SOSMessage;
import com.synovo.angel.message.custom.VoiceMessage;
import com.synovo.angel.utils.Utils;
import com.synovo.bean.HistoryMessage;
import com.google.gson.Gson;
import com.library.DBUtils;
import com.library.HttpUtils;
import com.library.net.ResponseInfo;
import com.library.net.callback.RequestCallBack;
import com.library.net.exception.HttpException;
import com.library.utils.LogUtil;
import com.library.utils.MediaPlayTools;

import java.io.File;
import java.util.List;

/**
 * Package:com.synovo.angel.history
 */
public class HistoryListClickListener implements View.OnClickListener {

    private HistoryFragment mFragment;

    /**
     * Keyed by message _id. An entry exists only while its download is running and is removed on
     * success or failure.
     */
    private SparseArray<HistoryMessage> voiceArray = new SparseArray<HistoryMessage>();

    public HistoryListClickListener(HistoryFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (Utils.isFastDoubleClick(300)) {
            return;
        }
        // The tag is converted through its string form, so a tag that is not integer text throws
        // NumberFormatException.
        int _id = Integer.valueOf(String.valueOf(v.getTag()));
        List<HistoryMessage> list = DBUtils.query(AngelApplication.getInstance(), HistoryMessage.class, "_id=" + _id);
        // When no record has that _id, the tap is ignored.
        if (list.isEmpty()) {
            return;
        }
        HistoryMessage historyMessage = list.get(0);
        switch (historyMessage.type) {
            case Const.MESSAGE_AUDIO:

                // For audio messages, msg holds the local file path. loadVoice also uses it as the
                // download destination.
                String fileLocalPath = historyMessage.msg;
                File file = new File(fileLocalPath);
                if (file.exists()) {
                    playVoice(historyMessage, false);
                } else {
                    // 语音不存在 就下载
                    if (voiceArray.get(historyMessage._id) != null) {
                        // 已经在下载中...
                        mFragment.showToast("正在下载中");
                    } else {
                        loadVoice(historyMessage);
                    }
                }
                break;
            case Const.MESSAGE_SOS:
                LogUtil.d("HistoryListClickListener", historyMessage.json);
                // An empty json, or one whose parsed result has no data, opens nothing.
                if (!TextUtils.isEmpty(historyMessage.json)) {
                    Gson gson = new Gson();
                    SOSMessage.SOSResult result = gson.fromJson(historyMessage.json, SOSMessage.SOSResult.class);
                    if (result != null && result.data != null) {
                        SOSActivity.startUI(mFragment.getActivity(), result.data);
                    }
                }

                break;
        }

    }

    /**
     * 播放语音
     * @param historyMessage
     * @param isRunPlay
     */
    private void playVoice(HistoryMessage historyMessage, boolean isRunPlay) {
        MediaPlayTools mediaTools = MediaPlayTools.getInstance();
        // A tap (isRunPlay false) stops any voice already playing and starts this one. A finished
        // download (isRunPlay true) is not played while something else is playing, so it never
        // cuts off a voice the user started.
        if (mediaTools.isPlaying()) {
            if (isRunPlay) {
                return;
            } else {
                mediaTools.stop();
            }
        }
        // Installs a completion callback that does nothing when playback ends.
        mediaTools.setOnVoicePlayCompletionListener(new MediaPlayTools.OnVoicePlayCompletionListener() {

            @Override
            public void OnVoicePlayCompletion() {
            }
        });
        mediaTools.playVoice(historyMessage.msg, false);
    }

    /**
     * 加载语音
     * @param historyMessage
     */
    private void loadVoice(final HistoryMessage historyMessage) {
        // Marked before the request starts, so a tap during the download finds the entry and only
        // shows the "正在下载中" toast.
        voiceArray.put(historyMessage._id, historyMessage);
        Gson gson = new Gson();
        VoiceMessage.VoiceResult voiceResult = gson.fromJson(historyMessage.json, VoiceMessage.VoiceResult.class);
        HttpUtils httpUtils = new HttpUtils();

        // Saves the file straight to the path in msg. The next tap then finds the file and plays
        // it without downloading again.
        httpUtils.download(voiceResult.data.url, historyMessage.msg, new RequestCallBack<File>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                voiceArray.remove(historyMessage._id);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                voiceArray.remove(historyMessage._id);
                // Passes true so the downloaded voice does not interrupt one that is already
                // playing.
                playVoice(historyMessage, true);
            }

        });
    }



}
