package com.synovo.angel.right.model;

public interface IAddBlueToothModel{

     AddBlueResponse addBlueTooth(String imel,String blueName,String mac);

     AddBlueResponse getBlueTooth(String imel);

     AddBlueResponse delBlueTooth(String imel,String mac);

     SetBlueToothResponse SetBlueToothWorkMode(String addJson,String cellsJosn);
}
