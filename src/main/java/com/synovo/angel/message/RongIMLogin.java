/*
 * Connects to RongIM with the token saved in shared preferences and reports the result through
 * RongIMCallback. Only a LOGIN connect installs the connection-status and message listeners, while
 * RESTART just reports success.
 */
package com.synovo.angel.message;

import com.synovo.angel.AngelApplication;
import com.library.utils.LogUtil;
import com.library.utils.SharedPreferencesUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

public class RongIMLogin {

    public static void loginRongIM(final RongIMCallback rongIMCallback, final Type type) {
        try {
            String token = SharedPreferencesUtils.getInstance().getString("token", "");
            // the token itself is a credential and is not written to the log
            LogUtil.e("RongIMLog", "token:" + (token == null || token.isEmpty() ? "<empty>" : "<hidden>"));
            // Exceptions thrown while starting the connect are caught below and reported as
            // onError, the same as an asynchronous ConnectCallback error.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    switch (type) {
                        case LOGIN:
                            RongIM.getInstance().setConnectionStatusListener(new RomConnectionStatusListener());
                            RongIM.getInstance().setReceiveMessageListener(new RYPushReceiver(AngelApplication.getInstance()));
                            break;
                    }
                    // The caller's onSuccess runs for both types, after any listeners are set.
                    rongIMCallback.onSuccess();
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    LogUtil.e("RongIMLog", "RongIM errorCode:" + errorCode);
                    rongIMCallback.onError();
                }
            });
        } catch (Exception e) {
            LogUtil.e("RongIMLog", "RongIM e:" + e);
            rongIMCallback.onError();
        }
    }

    /**
     * LOGIN sets up listeners after connecting, and RESTART reconnects without touching them.
     */
    public enum Type {
        LOGIN, RESTART
    }

    public interface RongIMCallback {
        void onSuccess();

        void onError();
    }
}
