/*
 * Wraps a RecordUtil voice recording and relays its events to a Callback. start creates and
 * configures a new recorder with this object as its callback, and endVoice asks that recorder to
 * finish. When the recording ends, the recorder is destroyed and released, the callback is told,
 * and the file path is stored as a history message in the local database. Progress and errors are
 * passed straight through to the callback.
 */
package com.synovo.angel.paternity.model;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.Const;
import com.synovo.angel.utils.TimeUtil;
import com.synovo.bean.HistoryMessage;
import com.synovo.bean.MessageVoice;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.library.DBUtils;
import com.library.utils.RecordUtil;

import java.io.File;

public class VoiceModel implements RecordUtil.IVoiceCallback {

    private RecordUtil recordUtil;
    private Callback callback;

    public VoiceModel(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        recordUtil = new RecordUtil();
        RecordUtil.RecordConfig config = new RecordUtil.RecordConfig();
        config.setMinFile(1);
        config.setMaxFile(30);
        recordUtil.initConfig(this, config);
    }

    public void endVoice() {
        // Does nothing before start, after end has released the recorder, or once the recording is
        // cancelled.
        if (recordUtil != null && !recordUtil.isCancelled()) {
            recordUtil.endVoice();
        }
    }

    @Override
    public void run(String... params) {
        // Forwards recorder progress values unchanged; without a callback they are dropped.
        if (callback != null) {
            callback.run(params);
        }
    }

    @Override
    public void end(RecordUtil.Record result) {
        // Releasing the recorder first means a later endVoice call finds null and does nothing.
        if (recordUtil != null) {
            recordUtil.destroy();
        }
        recordUtil = null;
        // The database entry is written only when a callback is set.
        if (callback != null) {
            callback.end();
            updateFile(new File(result.mFilePath));
            insertDB(result.mFilePath);
        }
    }

    private void updateFile(File file) {
    }

    /**
     * Saves the recording as a history entry under the name "Me", as a received voice message is
     * kept: msg holds the file path and json the voice message whose url is that file. It is
     * stamped with the current time.
     */
    private void insertDB(String path) {
        MessageVoice voice = new MessageVoice();
        voice.url = path;
        JsonObject json = new JsonObject();
        json.addProperty("type", Const.MESSAGE_AUDIO);
        json.add("data", new Gson().toJsonTree(voice));
        HistoryMessage message = new HistoryMessage();
        message.name = "Me";
        message.inOut = 1;
        message.msg = path;
        message.json = json.toString();
        message.type = Const.MESSAGE_AUDIO;
        message.time = TimeUtil.getTime(System.currentTimeMillis());
        DBUtils.insert(AngelApplication.getInstance(), message, true);
    }

    @Override
    public void error() {
        if (callback != null) {
            callback.error();
        }
    }

    /**
     * Receives recording events: run for progress parameters, end after a finished recording, and
     * error on failure.
     */
    public interface Callback {
        public void run(String... params);

        public void end();

        public void error();
    }
}
