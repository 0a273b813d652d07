package com.synovo.angel.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;

/**
 * The watch service's push message: its content is the JSON text {type,time,data}.
 */
@MessageTag("ABK:ServerMsg")
public class ABK_ServerMsg extends RongIMClient.MessageContent {

    private String content;

    public ABK_ServerMsg(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
