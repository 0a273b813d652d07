/*
 * Contract for a card's Bluetooth device requests, keyed by IMEI, where each call returns its own
 * response object.
 */
package com.synovo.angel.right.model;

public interface IAddBlueToothModel{

     AddBlueResponse addBlueTooth(String imei,String blueName,String mac);

     AddBlueResponse getBlueTooth(String imei);

     AddBlueResponse delBlueTooth(String imei,String mac);

     SetBlueToothResponse setBlueToothWorkMode(String imei,String flag);
}
