/*
 * Sends a card's Bluetooth device requests, keyed by IMEI, as GET URLs that set the work mode, add
 * a device, list devices or remove one. Each public method creates a fresh response object and
 * passes it, with a URL and a request code, to HttpResponseUtils.getResponseSync. It then returns
 * that same object. The codes 0 to 3 are the values the response classes' jsonToObject branches
 * on, and only code 2, the listing, yields a device list.
 */
package com.synovo.angel.right.model;

import android.net.Uri;

import com.synovo.angel.utils.HttpResponseUtils;
import com.library.utils.LogUtil;

public class AddBlueToothModel implements IAddBlueToothModel{

    @Override
    public AddBlueResponse addBlueTooth(String imei, String blueName,String mac) {
        AddBlueResponse addBlueResponse = new AddBlueResponse();
        addBlueTooth(addBlueResponse,imei,blueName,mac);
        return addBlueResponse;

    }
    @Override
    public AddBlueResponse getBlueTooth(String imei) {
        AddBlueResponse addBlueResponse = new AddBlueResponse();
        getBlueTooth(addBlueResponse,imei);
        return addBlueResponse;

    }

    @Override
    public SetBlueToothResponse setBlueToothWorkMode(String imei,String flag) {
        SetBlueToothResponse addBlueResponse = new SetBlueToothResponse();
        LogUtil.d("Test","jsonPerson:" + imei);
        setBlueToothWork(addBlueResponse,imei,flag);
        return addBlueResponse;
    }

    /**
     * Uses code 0, but SetBlueToothResponse parses every reply as a plain LResult whatever the
     * code.
     */
    private void setBlueToothWork(SetBlueToothResponse addBlueResponse, String imei,String flag){
        LogUtil.d("Test","httpUtils:" + String.format("http://app.api.angelcard.example/card/v20/SetBlueToothWorkMode?imei=%s&flag=%s", imei,flag));
        String url = String.format("http://app.api.angelcard.example/card/v20/SetBlueToothWorkMode?imei=%s&flag=%s", imei,flag);
        HttpResponseUtils.getResponseSync(0, url, addBlueResponse);
    }

    private void addBlueTooth(AddBlueResponse addBlueResponse,String imei,String blueName,String mac){
        // Only the name passes through Uri.encode, so a name with spaces or '&' stays one query
        // value, while imei and mac are inserted unencoded.
        String url = String.format("http://app.api.angelcard.example/card/v20/SetBluetoothDevice?imei=%s&name=%s&mac=%s", imei,Uri.encode(blueName),mac);
        HttpResponseUtils.getResponseSync(1, url, addBlueResponse);
    }

    private void getBlueTooth(AddBlueResponse addBlueResponse,String imei){
        String url = String.format("http://app.api.angelcard.example/card/v20/GetBluetoothDevice?imei=%s",imei);
        // Code 2 is the one AddBlueResponse parses into the list that getBlueDevices returns.
        HttpResponseUtils.getResponseSync(2, url, addBlueResponse);
    }

    @Override
    public AddBlueResponse delBlueTooth(String imei,String mac) {
        AddBlueResponse addBlueResponse = new AddBlueResponse();
        deleBlueTooth(addBlueResponse,imei,mac);
        return addBlueResponse;
    }

    private void deleBlueTooth(AddBlueResponse addBlueResponse,String imei,String mac ){
        // The device is named by its MAC in the device parameter, and code 3 gets a plain LResult
        // back.
        String url = String.format("http://app.api.angelcard.example/card/v20/RemoveBluetoothDevice?imei=%s&device=%s",imei,mac);
        HttpResponseUtils.getResponseSync(3, url, addBlueResponse);
    }

}
