package com.telbetia.android.holly.uc_test.test.BlueTooth;

/** One message for a Bluetooth device: its text, sent as one line. */
public class MessageItem {
    public final String data;

    public MessageItem(String data) {
        this.data = data;
    }
}
