/*
 * Runs a companion service that binds to MessageService and restarts it. Its own binder reports
 * the process name "MessageService" through the ProcessAlive interface. Each start command binds
 * to MessageService with BIND_WAIVE_PRIORITY. When the connection reports a disconnect, it starts
 * MessageService again and rebinds with the same connection object.
 */
package com.telbetia.android.holly.uc_test.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.telbetia.android.holly.uc_test.ProcessAlive;

/**
 * 双进程守护Service
 */
public class ProtectProcessService extends Service {

    private ProtectServiceConnection mProtectConn;

    private Binder mBinder;

    /* Service的生命周期 */
    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化binder和service连接
        if (null == mBinder)
            mBinder = new ProtectBinder();
        mProtectConn = new ProtectServiceConnection();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        bindService(new Intent(this, MessageService.class), mProtectConn, Context.BIND_WAIVE_PRIORITY);
        return START_STICKY;
    }

    class ProtectBinder extends ProcessAlive.Stub {

        @Override
        public String getProcessName() throws RemoteException {
            return "MessageService";
        }
    }

    class ProtectServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Starting the service before rebinding keeps it running even if the binding alone
            // would not.
            startService(new Intent(ProtectProcessService.this, MessageService.class));
            bindService(new Intent(ProtectProcessService.this, MessageService.class), mProtectConn, Context.BIND_WAIVE_PRIORITY);
        }
    }

}
