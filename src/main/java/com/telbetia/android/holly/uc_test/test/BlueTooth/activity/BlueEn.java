package com.telbetia.android.holly.uc_test.test.BlueTooth.activity;

/** A Bluetooth device as the list shows it: name, MAC address and bond state. */
public class BlueEn {
    private String name;
    private String mac;
    private int state;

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
