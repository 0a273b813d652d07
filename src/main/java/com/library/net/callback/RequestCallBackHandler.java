package com.library.net.callback;

/**
 * Description: used for callback when uploading/downloading and cancel
 *
 */
public interface RequestCallBackHandler {

    /**
     * @return true：continue, false：cancel
     */
    boolean updateProgress(long total, long current, boolean forceUpdateUI);
}
