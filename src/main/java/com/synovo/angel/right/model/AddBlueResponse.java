/*
 * Parses the replies to the Bluetooth device requests, with the request code choosing the reply
 * shape. Code 2 parses a result that carries a device list and keeps that list for getBlueDevices.
 * Codes 0, 1 and 3 parse a plain LResult, and any other code returns null.
 */
package com.synovo.angel.right.model;

import com.synovo.angel.right.bean.BlueDevice;
import com.synovo.http.LResult;
import com.synovo.http.response.JsonResponse;
import com.google.gson.Gson;

import java.util.List;

public class AddBlueResponse extends JsonResponse {

    private AddBlueResult blueResult;
    /**
     * Set only by a code 2 parse and null otherwise.
     */
    private List<BlueDevice> blueDevices;

    public List<BlueDevice> getBlueDevices() {
        return blueDevices;
    }

   @Override
    public LResult jsonToObject(int type, Gson gson, String result) {
        LResult lResult = null;
        if (type == 2) {
            blueResult = gson.fromJson(result, AddBlueResult.class);
            blueDevices = blueResult.data;
            lResult = blueResult;
        }else if(type==0)
       {
           lResult = gson.fromJson(result, LResult.class);
       }else if(type==1)
       {
           lResult = gson.fromJson(result, LResult.class);
       }else if(type==3)
       {
           lResult = gson.fromJson(result, LResult.class);
       }

        return lResult;
    }

    @Override
    public String getMemType() {
        return "HTTP";
    }

   /**
    * Inner class whose data field holds the device list carried by a list reply.
    */
   public class AddBlueResult extends LResult {
        public List<BlueDevice> data;

    }

}
