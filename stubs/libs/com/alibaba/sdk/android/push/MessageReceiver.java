package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Aliyun push SDK's receiver base (the push service is outside code that can't
 * be had). The push channel speaks to the app by broadcasts; this base turns each into the call
 * that the app's receiver overrides:
 * <ul>
 * <li>{@link #ACTION_MESSAGE} (extras title, content, messageId, appId, traceInfo): onMessage;</li>
 * <li>{@link #ACTION_NOTIFICATION} (title, summary, and a Bundle "extras" of strings): onNotification;</li>
 * <li>{@link #ACTION_NOTIFICATION_OPENED} (title, summary, "extras" as text): onNotificationOpened;</li>
 * <li>{@link #ACTION_NOTIFICATION_REMOVED} (messageId): onNotificationRemoved;</li>
 * <li>{@link #ACTION_REGISTERED} (deviceId): the device's id on the channel, saved where the app
 * reads it (spname_device/spkey_device_token) as the SDK would on registering.</li>
 * </ul>
 */
public abstract class MessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "com.alibaba.sdk.android.push.RECEIVE_MESSAGE";
    public static final String ACTION_NOTIFICATION = "com.alibaba.sdk.android.push.RECEIVE_NOTIFICATION";
    public static final String ACTION_NOTIFICATION_OPENED = "com.alibaba.sdk.android.push.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_REMOVED = "com.alibaba.sdk.android.push.NOTIFICATION_REMOVED";
    public static final String ACTION_REGISTERED = "com.alibaba.sdk.android.push.REGISTERED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            CPushMessage message = new CPushMessage();
            message.setTitle(intent.getStringExtra("title"));
            message.setContent(intent.getStringExtra("content"));
            message.setMessageId(intent.getStringExtra("messageId"));
            message.setAppId(intent.getStringExtra("appId"));
            message.setTraceInfo(intent.getStringExtra("traceInfo"));
            onMessage(context, message);
        } else if (ACTION_NOTIFICATION.equals(action)) {
            Map<String, String> extras = new HashMap<>();
            Bundle bundle = intent.getBundleExtra("extras");
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    extras.put(key, String.valueOf(bundle.get(key)));
                }
            }
            onNotification(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), extras);
        } else if (ACTION_NOTIFICATION_OPENED.equals(action)) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), intent.getStringExtra("extras"));
        } else if (ACTION_NOTIFICATION_REMOVED.equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        } else if (ACTION_REGISTERED.equals(action) && intent.getStringExtra("deviceId") != null) {
            context.getSharedPreferences("spname_device", Context.MODE_PRIVATE).edit()
                    .putString("spkey_device_token", intent.getStringExtra("deviceId")).apply();
        }
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
