/*
 * Parses the work-mode reply as a plain LResult for any request code and keeps it for getLResult.
 */
package com.synovo.angel.right.model;

import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SetBlueToothResponse extends JsonResponse {
    /**
     * Null until jsonToObject has run.
     */
    private LResult lResult;

    public LResult getLResult() {
        return lResult;
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }


    @Override
    public LResult jsonToObject(int type, Gson gson, String result) throws JsonSyntaxException {

        lResult = gson.fromJson(result, LResult.class);

        return lResult;
    }
}
