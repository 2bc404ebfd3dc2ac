/*
 * On any broadcast it receives, sets UCApplication.hasNet and netLinekState (1 if
 * CommonUtils.isOpenNet is true, otherwise 3). It always sends "net_state", even when nothing
 * changed, unlike setNetState.
 */
package com.telbetia.android.holly.uc_test.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class XMNetStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CommonUtils.isOpenNet()) {
            UCApplication.hasNet = true;
            UCApplication.netLinekState = 1;
        } else {
            UCApplication.hasNet = false;
            UCApplication.netLinekState = 3;
        }
        context.sendBroadcast(new Intent("net_state"));
    }
}
