/*
 * Serializable holder for one Bluetooth device, made of a name and a MAC address string, both
 * public and also reachable through getters and setters.
 */
package com.synovo.angel.right.bean;

import java.io.Serializable;

/**
 * 蓝牙设备model
 */
public class BlueDevice implements Serializable {


    public String name;
    public String mac;

    public BlueDevice(){

    }
    public BlueDevice(String name, String mac) {
        this.mac = mac;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
