/*
 * Parses the reply to a time-setting request. Type code 0 reads a plain LResult, type 1 reads a
 * DataLResult whose data string is kept for getRetData, and other codes return null.
 */
package com.synovo.angel.paternity.model;

import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class SetGpsTimeResponse extends JsonResponse {

    private DataLResult dataLResult;

    @Override
    public LResult jsonToObject(int type, Gson gson, String json) throws JsonSyntaxException {
        LResult lResult = null;
        switch (type) {
            case 0:
                lResult = gson.fromJson(json, LResult.class);
                break;
            case 1:
                dataLResult = gson.fromJson(json, DataLResult.class);
                lResult = dataLResult;
                break;
        }
        return lResult;
    }

    public String getRetData() {
        // Returns "", never null, when no type 1 parse happened or the reply had no data.
        return dataLResult != null ? (dataLResult.data == null ? "" : dataLResult.data) : "";
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }

    class DataLResult extends LResult {
        private String data;

    }
}
