/*
 * Parses the reply to the delete-child request, where code 0 gives a plain LResult and any other
 * code gives null.
 */
package com.synovo.angel.right.model;

import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ChildManageResponse extends JsonResponse{



    @Override
    public LResult jsonToObject(int type, Gson gson, String result) throws JsonSyntaxException {
        if(type == 0){
         return    gson.fromJson(result, LResult.class);
        }
        return null;
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }


}
