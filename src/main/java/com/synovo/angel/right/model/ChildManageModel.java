/*
 * Deletes a child on the server and then in the local database. The child is sent as JSON in the
 * BinDingBabeJson body field of a POST. Local Child rows with the same IMIE are removed only when
 * the response reports success, so a failed request leaves local data as it was.
 */
package com.synovo.angel.right.model;

import com.synovo.angel.AngelApplication;
import com.synovo.angel.utils.HttpResponseUtils;
import com.synovo.bean.Child;
import com.google.gson.Gson;
import com.library.DBUtils;
import com.library.net.RequestParams;

public class ChildManageModel implements IChildManageModel {



    @Override
    public ChildManageResponse deleChild(Child child) {
        ChildManageResponse childManageResponse = new ChildManageResponse();
        RequestParams params = new RequestParams();
        Gson gson = new Gson();
        String content = gson.toJson(child);
        params.addBodyParameter("BinDingBabeJson", content);
        HttpResponseUtils.postResponseSync(0, "http://card.angelcard.example/WebServiceTheAngel.asmx/DeleteBabe", params, childManageResponse);
        if (childManageResponse.isSuccess()) {
            DBUtils.delete(AngelApplication.getInstance(), Child.class, "IMIE=" + quoteLiteral(String.valueOf(child.getIMIE())), false);
        }
        return childManageResponse;
    }

    /**
     * Wraps the value in single quotes and doubles any quote inside it, so that ab'c becomes
     * 'ab''c' and reads as one SQL string literal.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }
}
