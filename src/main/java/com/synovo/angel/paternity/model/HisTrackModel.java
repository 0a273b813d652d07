/*
 * Posts synchronous form requests to the location web service. One request fetches a device's
 * location history for a time window, and the other sends an old and a new location for
 * correction. Both fill a MapFragmentResponse, whose type code decides how the reply is parsed.
 */
package com.synovo.angel.paternity.model;

import com.synovo.angel.utils.HttpResponseUtils;
import com.library.net.RequestParams;

public class HisTrackModel implements IHisTrackModel {

    @Override
    public MapFragmentResponse getHisLocByTime(String... loc) {
        MapFragmentResponse mFragmentResponse = new MapFragmentResponse();
        RequestParams params = new RequestParams();
        // Callers must pass at least three values, in the order IMEI, JTime, KTime; fewer values
        // throw ArrayIndexOutOfBoundsException.
        params.addBodyParameter("IMEI", loc[0]);
        params.addBodyParameter("JTime", loc[1]);
        params.addBodyParameter("KTime", loc[2]);

        String url = "http://card.angel-service.example/WebServiceTheAngel.asmx/LocationList";
        // Type 2 makes MapFragmentResponse parse a LocationResult, so getHisLocList can return the
        // points.
        HttpResponseUtils.postResponseSync(2, url, params, mFragmentResponse);
        return mFragmentResponse;
    }

    @Override
    public MapFragmentResponse correctLac(String... loc) {
        MapFragmentResponse mFragmentResponse = new MapFragmentResponse();
        RequestParams params = new RequestParams();
        params.addBodyParameter("OldLoc", loc[0]);
        params.addBodyParameter("NewLoc", loc[1]);

        String url = "http://card.angel-service.example/WebServiceTheAngel.asmx/CorrectLac";
        // Type 0 parses only a plain LResult, so the returned object carries no location list.
        HttpResponseUtils.postResponseSync(0, url, params, mFragmentResponse);

        return mFragmentResponse;
    }
}
