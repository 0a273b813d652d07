/*
 * Declares the exe entry point for push handlers, with a nested implementation that ignores every
 * message.
 */
package com.synovo.angel.message;

import com.synovo.bean.LMessage;
import com.google.gson.Gson;

public interface IPushMessage {

    void exe(Gson gson, String msg, LMessage lMessage);

    public class APushMessage implements IPushMessage {

        @Override
        public void exe(Gson gson, String msg, LMessage lMessage) {

        }
    }
}
