package com.synovo.angel.find.model;

import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * Package:com.synovo.angel.find.model
 */
public class ShareResponse extends JsonResponse {

    /**
     * The whole reply body is parsed as an LResult, whatever the type.
     */
    @Override
    public LResult jsonToObject(int type, Gson gson, String json) throws JsonSyntaxException {
        return gson.fromJson(json, LResult.class);
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }
}
