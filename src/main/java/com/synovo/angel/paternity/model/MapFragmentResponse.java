/*
 * Parses location replies and exposes the resulting point list. jsonToObject chooses the parse
 * shape from the type code. Code 0 gives a plain LResult, codes 1 and 2 give a LocationResult that
 * is kept in result, and any other code returns null and stores nothing.
 */
package com.synovo.angel.paternity.model;

import com.synovo.bean.Location;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MapFragmentResponse extends JsonResponse {

    /**
     * Set only by type 1 or 2; it stays null after a type 0 parse.
     */
    private LocationResult result;

    @Override
    public LResult jsonToObject(int type, Gson gson, String json) throws JsonSyntaxException {
        LResult lResult = null;
        switch (type) {
            case 0:
                lResult = gson.fromJson(json, LResult.class);
                break;
            case 1:
                result = gson.fromJson(json, LocationResult.class);
                lResult = result;
                break;
            case 2:
                result = gson.fromJson(json, LocationResult.class);
                lResult = result;
                break;
        }
        return lResult;
    }

    /**
     * Never returns null: a missing result or data list yields a new empty list, so anything added
     * to that list is not kept.
     */
    public List<Location> getLocList() {
        return result != null ? (result.data == null ? new ArrayList<Location>() : result.data) : new ArrayList<Location>();
    }

    /**
     * Same lookup as getLocList.
     */
    public List<Location> getHisLocList() {
        return result != null ? (result.data == null ? new ArrayList<Location>() : result.data) : new ArrayList<Location>();
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }

    class LocationResult extends LResult {
        List<Location> data;

    }
}
