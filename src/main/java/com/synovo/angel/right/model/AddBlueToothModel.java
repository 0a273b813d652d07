package com.synovo.angel.right.model;

import android.net.Uri;

import com.synovo.angel.utils.HttpResponseUtils;
import com.library.utils.LogUtil;

public class AddBlueToothModel implements IAddBlueToothModel{

    @Override
    public AddBlueResponse addBlueTooth(String imel, String blueName,String mac) {
        AddBlueResponse addBlueResponse = new AddBlueResponse();
        addBlueTooth(addBlueResponse,imel,blueName,mac);
        return addBlueResponse;

    }
    @Override
    public AddBlueResponse getBlueTooth(String imel) {
        AddBlueResponse addBlueResponse = new AddBlueResponse();
        getBlueTooth(addBlueResponse,imel);
        return addBlueResponse;

    }

    @Override
    public SetBlueToothResponse SetBlueToothWorkMode(String addJson,String cellsJosn) {
        SetBlueToothResponse addBlueResponse = new SetBlueToothResponse();
        LogUtil.d("Test","jsonPerson:" + addJson);
        setBlueToothWork(addBlueResponse,addJson,cellsJosn);
        return addBlueResponse;
    }

    private void setBlueToothWork(SetBlueToothResponse addBlueResponse, String imel,String cellsJosn){
        LogUtil.d("Test","httpUtils:" + String.format("http://app.api.angelcard.example/card/v20/SetBlueToothWorkMode?imei=%s&flag=%s", imel,cellsJosn));
        String url = String.format("http://app.api.angelcard.example/card/v20/SetBlueToothWorkMode?imei=%s&flag=%s", imel,cellsJosn);
        HttpResponseUtils.getResponseSync(0, url, addBlueResponse);
    }

    private void addBlueTooth(AddBlueResponse addBlueResponse,String imel,String blueName,String mac){
        String url = String.format("http://app.api.angelcard.example/card/v20/SetBluetoothDevice?imei=%s&name=%s&mac=%s", imel,Uri.encode(blueName),mac);
        HttpResponseUtils.getResponseSync(1, url, addBlueResponse);
    }

    private void getBlueTooth(AddBlueResponse addBlueResponse,String imel){
        String url = String.format("http://app.api.angelcard.example/card/v20/GetBluetoothDevice?imei=%s",imel);
        HttpResponseUtils.getResponseSync(2, url, addBlueResponse);
    }

    @Override
    public AddBlueResponse delBlueTooth(String imel,String mac) {
        AddBlueResponse addBlueResponse = new AddBlueResponse();
        deleBlueTooth(addBlueResponse,imel,mac);
        return addBlueResponse;
    }

    private void deleBlueTooth(AddBlueResponse addBlueResponse,String imel,String mac ){
        String url = String.format("http://app.api.angelcard.example/card/v20/RemoveBluetoothDevice?imei=%s&device=%s",imel,mac);
        HttpResponseUtils.getResponseSync(3, url, addBlueResponse);
    }

}
