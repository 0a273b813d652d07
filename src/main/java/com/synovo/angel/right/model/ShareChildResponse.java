/*
 * Parses the replies to the shared-position requests by request code. Code 0 parses a result that
 * carries a list of SharePositionModel and keeps both the result and the list for the getters.
 * Codes 1 and 2 parse a plain LResult. Any other code returns a new, empty LResult instead of
 * null.
 */
package com.synovo.angel.right.model;

import com.synovo.bean.SharePositionModel;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class ShareChildResponse extends JsonResponse {

    private ShareChildResult shareChildResult;
    /**
     * Set only by a code 0 parse, and null otherwise or when the reply has no data field.
     */
    private List<SharePositionModel> shareChildList;

    public List<SharePositionModel> getShareChildList() {
        return shareChildList;
    }

    public ShareChildResult getShareChildResult() {
        return shareChildResult;
    }

    @Override
    public LResult jsonToObject(int type, Gson gson, String result) throws JsonSyntaxException {
        LResult lResult = null;

        if (type == 0) {
            shareChildResult = gson.fromJson(result, ShareChildResult.class);
            shareChildList = shareChildResult.data;
            lResult = shareChildResult;
        } else if (type == 1) {
            lResult = gson.fromJson(result, LResult.class);
        } else if (type == 2) {
            lResult = gson.fromJson(result, LResult.class);
        } else {
            // Unlike AddBlueResponse, an unknown code still yields a non-null result here.
            lResult = new LResult();
        }
        return lResult;
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }

    public class ShareChildResult extends LResult {
        public List<SharePositionModel> data;

    }
}
