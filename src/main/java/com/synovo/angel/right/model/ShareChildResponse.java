package com.synovo.angel.right.model;

import com.synovo.bean.SharePositionModel;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class ShareChildResponse extends JsonResponse {

    private ShareChildResult shareCghResult;
    private List<SharePositionModel> ShareChildList;

    public List<SharePositionModel> getShareChildList() {
        return ShareChildList;
    }

    public ShareChildResult getShareCghResult() {
        return shareCghResult;
    }

    @Override
    public LResult jsonToObject(int type, Gson gson, String result) throws JsonSyntaxException {
        LResult lResult = null;

        if (type == 0) {
            shareCghResult = gson.fromJson(result, ShareChildResult.class);
            ShareChildList = shareCghResult.data;
            lResult = shareCghResult;
        } else if (type == 1) {
            lResult = gson.fromJson(result, LResult.class);
        } else if (type == 2) {
            lResult = gson.fromJson(result, LResult.class);
        } else {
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
