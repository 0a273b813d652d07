/*
 * Connects the share screen to ShareModel. share() reads the title and content from the view and
 * runs a background task that posts them. The task reports the start, then either success or the
 * server's error message, back to the view. cancel() stops the latest task.
 */
package com.synovo.angel.find.presenter;

import com.synovo.angel.find.model.ShareModel;
import com.synovo.angel.find.model.ShareResponse;
import com.library.net.task.PriorityAsyncTask;

/**
 * Package:com.synovo.angel.find.presenter
 */
public class SharePresenter {

    private IShareView shareView;

    private ShareAsy shareAsy;

    public SharePresenter(IShareView shareView) {
        this.shareView = shareView;
    }

    public void share() {
        // Each call replaces shareAsy, so cancel() reaches only the most recent task.
        shareAsy = new ShareAsy();
        // Both values are read on the calling thread before the task starts. Their order matters,
        // because doInBackground reads them as params[0] and params[1].
        shareAsy.execute(shareView.getShareTitle(), shareView.getShareContent());
    }

    class ShareAsy extends PriorityAsyncTask<String, Void, ShareResponse> {

        @Override
        protected void onPreExecute() {
            shareView.onStartLoad();
        }

        @Override
        protected ShareResponse doInBackground(String... params) {
            ShareModel shareModel = new ShareModel();
            return shareModel.share(params[0], params[1]);
        }

        @Override
        protected void onPostExecute(ShareResponse response) {
            if (response.isSuccess()) {
                shareView.onSuccess("分享成功");
            } else {
                shareView.onFailure(response.getErrorNode().ErrorMessage);
            }
        }
    }

    public void cancel() {
        if (shareAsy != null && !shareAsy.isCancelled()) {
            shareAsy.cancel();
        }
    }

}
