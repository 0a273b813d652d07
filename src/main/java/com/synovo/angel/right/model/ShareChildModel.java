/*
 * Sends the requests for shared positions, where a GET lists those of one user number and two
 * POSTs add or delete one. Both POSTs send the SharePositionModel as JSON in the
 * SharePositionModelJson body field. Each method creates a fresh ShareChildResponse, passes it to
 * HttpResponseUtils with a request code and returns it. Codes 0, 1 and 2 are the values
 * ShareChildResponse.jsonToObject branches on, and only code 0 yields a list.
 */
package com.synovo.angel.right.model;

import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.SharePositionModel;
import com.google.gson.Gson;
import com.library.net.RequestParams;

public class ShareChildModel implements IShareChildModel {



    @Override
    public ShareChildResponse getChilds(String userNo) {
        ShareChildResponse shareChildResponse = new ShareChildResponse();
        // userNo goes into the query string without URL encoding.
        String url = String.format("http://card.angelcard.example/WebServiceTheAngel.asmx/GetSharePositions?UserNo=%s", userNo);
        HttpResponseUtils.getResponseSync(0, url, shareChildResponse);
        return shareChildResponse;

    }

    @Override
    public ShareChildResponse sendChild(SharePositionModel sharePositionModel) {
        ShareChildResponse shareChildResponse = new ShareChildResponse();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String content = gson.toJson(sharePositionModel);
        params.addBodyParameter("SharePositionModelJson", content);
        // Code 1, whose reply is parsed as a plain LResult.
        HttpResponseUtils.postResponseSync(1, "http://card.angelcard.example/WebServiceTheAngel.asmx/InsertSharePosition", params, shareChildResponse);
        return shareChildResponse;
    }

    @Override
    public ShareChildResponse delChild(SharePositionModel sharePositionModel) {
        ShareChildResponse shareChildResponse = new ShareChildResponse();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String content = gson.toJson(sharePositionModel);
        params.addBodyParameter("SharePositionModelJson", content);
        // Code 2, which sends the same body as sendChild, so only the endpoint and the code
        // differ.
        HttpResponseUtils.postResponseSync(2, "http://card.angelcard.example/WebServiceTheAngel.asmx/DeleteSharePosition", params, shareChildResponse);
        return shareChildResponse;
    }
}
