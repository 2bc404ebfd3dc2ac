package com.telbetia.android.holly.uc_test.test.BlueTooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The app's one client of the platform's Bluetooth adapter: turns it on, searches for devices
 * (each found one reported as discovery finds it, the lists at its end), and sends a line to a
 * device over an RFCOMM socket (Constants.STR_UUID), reading its one-line answer, which the
 * filter must pass. Listeners are called on the main thread.
 */
public class BtHelperClient {
    private static BtHelperClient client;

    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Filter filter;
    private BroadcastReceiver searchReceiver;
    private BluetoothSocket socket;

    private BtHelperClient(Context context) {
        this.context = context.getApplicationContext();
        this.adapter = BluetoothAdapter.getDefaultAdapter();
    }

    /** The one client; the first context's application is kept. */
    public static synchronized BtHelperClient from(Context context) {
        if (client == null) {
            client = new BtHelperClient(context);
        }
        return client;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    /** Turns the adapter on when there is one and it is off. */
    public void requestEnableBt() {
        if (adapter != null && !adapter.isEnabled()) {
            adapter.enable();
        }
    }

    public void searchDevices(final OnSearchDeviceListener listener) {
        if (adapter == null) {
            listener.onError(new IllegalStateException("no Bluetooth adapter"));
            return;
        }
        stopSearch();
        final List<BluetoothDevice> unbonded = new ArrayList<>();
        final List<BluetoothDevice> bonded = new ArrayList<>();
        searchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) {
                        return;
                    }
                    List<BluetoothDevice> list = device.getBondState() == BluetoothDevice.BOND_BONDED ? bonded : unbonded;
                    if (!list.contains(device)) {
                        list.add(device);
                    }
                    listener.onNewDeviceFound(device);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                    stopSearch();
                    listener.onSearchCompleted(unbonded, bonded);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(searchReceiver, intentFilter);
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        try {
            adapter.startDiscovery();
            listener.onStartDiscovery();
        } catch (SecurityException e) {
            stopSearch();
            listener.onError(e);
        }
    }

    private void stopSearch() {
        if (searchReceiver != null) {
            context.unregisterReceiver(searchReceiver);
            searchReceiver = null;
        }
    }

    /**
     * Connects to the device (unless connected already), writes the item's text as a line and,
     * when a response is wanted, reads one line: onSuccess(STATUS_OK, line) when the filter
     * passes it, else STATUS_ERROR. A failed connection is onConnectionLost, a failed read or
     * write onError.
     */
    public void sendMessage(final String mac, final MessageItem item, final boolean needResponse, final OnSendMessageListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket connected;
                try {
                    connected = connect(mac);
                } catch (final Exception e) {
                    close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConnectionLost(e);
                        }
                    });
                    return;
                }
                try {
                    OutputStream out = connected.getOutputStream();
                    out.write((item.data + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    final String line = needResponse
                            ? new BufferedReader(new InputStreamReader(connected.getInputStream(), StandardCharsets.UTF_8)).readLine()
                            : item.data;
                    final boolean ok = line != null && (filter == null || filter.isCorrect(line));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(ok ? Constants.STATUS_OK : Constants.STATUS_ERROR, line);
                        }
                    });
                } catch (final Exception e) {
                    close();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private synchronized BluetoothSocket connect(String mac) throws IOException {
        if (socket != null && socket.isConnected() && socket.getRemoteDevice().getAddress().equals(mac)) {
            return socket;
        }
        close();
        if (adapter == null) {
            throw new IOException("no Bluetooth adapter");
        }
        adapter.cancelDiscovery();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString(Constants.STR_UUID));
        socket.connect();
        return socket;
    }

    /** Closes the connection to the device. */
    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            socket = null;
        }
    }

    /** Closes the connection and stops any search; the next from() makes a new client. */
    public void clean() {
        close();
        stopSearch();
        synchronized (BtHelperClient.class) {
            client = null;
        }
    }
}
