package com.telbetia.android.holly.uc_test.resource;

/**
 * The company's switches: 0 is on, any other value off. d: department chats, s: the all-staff
 * chat, i: inviting members.
 */
public class SysConfig {
    private int d;
    private int s;
    private int i;

    public int getD() {
        return d;
    }

    public void setD(int d) {
        this.d = d;
    }

    public int getS() {
        return s;
    }

    public void setS(int s) {
        this.s = s;
    }

    public int getI() {
        return i;
    }

    public void setI(int i) {
        this.i = i;
    }
}
