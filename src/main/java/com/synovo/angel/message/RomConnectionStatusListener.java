/*
 * Turns RongIM connection status changes into user feedback. CONNECTED closes both dialogs and
 * toasts success, while CONNECTING only toasts. DISCONNECTED, UNKNOWN and NETWORK_UNAVAILABLE show
 * the network prompt, and KICKED_OFFLINE_BY_OTHER_CLIENT and LOGIN_ON_WEB show the re-login
 * prompt. Both dialogs are built lazily on first use and kept in fields, so repeated events reuse
 * one instance, and the isShowing checks prevent a second show.
 */
package com.synovo.angel.message;

import android.content.DialogInterface;
import android.content.Intent;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.utils.CustomDialog;
import com.synovo.angel.utils.DialogUtils;
import com.library.utils.LogUtil;

import io.rong.imkit.RongIM;

/**
 * Description: 自定义通信连接状态监听器。
 */
public class RomConnectionStatusListener implements RongIM.ConnectionStatusListener {

    /**
     * Network prompt, shared by the three failure statuses and closed on reconnect.
     */
    private CustomDialog customDialog = null;
    /**
     * Re-login prompt for the two other-login statuses, also closed when CONNECTED arrives.
     */
    private CustomDialog exitDialog = null;

    @Override
    public void onChanged(RongIM.ConnectionStatusListener.ConnectionStatus connectionStatus) {
        LogUtil.d("RomConnectionStatusListener", "ConnectionStatus:" + connectionStatus);
        // Statuses not listed here fall through the switch with no effect.
        switch (connectionStatus) {
            case CONNECTED:
                dismiss();
                exitDismiss();
                AngelApplication.getInstance().runToast("服务器连接成功");
                break;
            case DISCONNECTED:
                show();
                break;
            case CONNECTING:
                AngelApplication.getInstance().runToast("服务器连接中");
                break;
            case UNKNOWN:
                show();
                break;
            case NETWORK_UNAVAILABLE: // 网络不可用
                show();
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT: // 用户账户在其他设备登录
                exitShow();
                break;
            case LOGIN_ON_WEB:
                exitShow();
                break;
        }
    }

    private void exitShow() {
        if (exitDialog == null) {
            exitDialog = DialogUtils.createPromptDialog(AngelApplication.getInstance(), "当前用户已在其他设备登录,请重新登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent i = AngelApplication.getInstance().getPackageManager()
                            .getLaunchIntentForPackage(AngelApplication.getInstance().getPackageName());
                    // The app is relaunched from its launcher intent and the current process is
                    // then killed, so the new start begins in a fresh process.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AngelApplication.getInstance().startActivity(i);
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
            exitDialog.setSystem(true);
        }
        if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    private void exitDismiss() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    private void show() {
        if (customDialog == null) {
            customDialog = DialogUtils.createPromptDialog(AngelApplication.getInstance(), "当前网络不可用,请检查网络");
            customDialog.setSystem(true);
        }
        if (customDialog != null && !customDialog.isShowing()) {
            customDialog.show();
        }
    }

    /**
     * Only called on CONNECTED; a dialog that was never created or is already hidden is left
     * alone.
     */
    private void dismiss() {
        if (customDialog != null && customDialog.isShowing()) {
            customDialog.dismiss();
        }
    }
}
