/*
 * Posts a share's title and content, plus the user id stored in shared preferences, to the share
 * web service. The parsed reply is filled into a ShareResponse and returned. SharePresenter calls
 * this from a background task.
 */
package com.synovo.angel.find.model;

import com.synovo.angel.utils.HttpResponseUtils;
import com.library.net.RequestParams;
import com.library.utils.SharedPreferencesUtils;

/**
 * Package:com.synovo.angel.find.model
 */
public class ShareModel {

    public ShareResponse share(String shareTitle, String shareText) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("ScTitle", shareTitle);
        params.addBodyParameter("ScContent", shareText);
        // If no "UserId" is stored, an empty string is sent as UserNo.
        params.addBodyParameter("UserNo", SharedPreferencesUtils.getInstance().getString("UserId", ""));
        ShareResponse httpResult = new ShareResponse();
        HttpResponseUtils.postResponseSync(0, "http://api.example/WebServiceTheAngel.asmx/InsertShareContent",
                params, httpResult);
        return httpResult;
    }

}
