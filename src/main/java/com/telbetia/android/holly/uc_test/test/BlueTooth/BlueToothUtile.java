/*
 * Wraps one BtHelperClient in a lazily created singleton and offers calls to enable Bluetooth,
 * disable it, cancel discovery, send a text message, and close or clean the helper. The
 * constructor asks for Bluetooth to be enabled and installs a response filter. Static strings hold
 * shared config names and the MAC that gates sending.
 */
package com.telbetia.android.holly.uc_test.test.BlueTooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;

import com.telbetia.android.holly.uc_test.utils.CommonUtils;

public class BlueToothUtile {

    private static BlueToothUtile utile = null;
    /**
     * 蓝牙服务配置文件名称
     */
    public static String SharedblueToothName = "BlueToothConfig";

    public static String SharedblueToothKey = "isConnect";

    /**
     * sendBlueMSG checks this field, not its mac argument, and sends nothing while it is empty.
     */
    public static String MAC = "";

    public static String BLUEONSTATE = "blueonstate";

    private final Context context;

    private BluetoothManager bluetoothManager;

    private BtHelperClient btHelperClient;

    private BlueToothUtile(Context context) {
        this.context = context;
        btHelperClient = BtHelperClient.from(context);
        btHelperClient.requestEnableBt();

        btHelperClient.setFilter(new Filter() {
            @Override
            public boolean isCorrect(String response) {
                // Trimmed length must be at least 3, so " ab " is rejected and "abc" accepted.
                return response.trim().length() >= 3;
            }
        });
    }

    /**
     * 打开蓝牙
     */
    public void OpenBluetooth() {
        if (bluetoothManager == null)
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        btHelperClient.requestEnableBt();
    }

    /**
     * 关闭蓝牙
     */
    public void CloseBluetooth() {
        if (bluetoothManager == null)
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter.getDefaultAdapter().disable();
    }

    /**
     * 关闭蓝牙搜索
     */
    public void CloseSearch() {
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
    }

    /**
     * 获取蓝牙服务
     */
    public BtHelperClient getHelperClient() {
        return btHelperClient;
    }

    /**
     * The first call stores the application context, so the singleton never keeps an Activity
     * alive; later calls return that instance and ignore their argument.
     */
    public static BlueToothUtile getUtile(Context context) {
        if (utile == null)
            utile = new BlueToothUtile(context.getApplicationContext());
        return utile;
    }

    /**
     * 给模块发送信息
     */
    public void sendBlueMSG(String mac, OnSendMessageListener onSendMessageListener) {
        // Delegates with the fixed text "hello word".
        sendBlueMSG(mac, "hello word", onSendMessageListener);
    }

    /**
     * 给模块发送信息
     */
    public void sendBlueMSG(String mac, String sendMSG, OnSendMessageListener onSendMessageListener) {
        if (TextUtils.isEmpty(MAC)) {
            // Returns without calling the listener.
            return;
        }
        MessageItem item = new MessageItem(sendMSG);
        btHelperClient.sendMessage(mac, item, true, onSendMessageListener);
    }


    /**
     * 关闭Helper
     */
    public void CloseHelperClient() {
        btHelperClient.close();
    }

    /**
     * 清除Helper
     */
    public static void CleanHelperClient() {
        // Being static, it reaches the helper through CommonUtils' context rather than the
        // singleton.
        BtHelperClient.from(CommonUtils.getContext()).clean();
    }


    public String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            // Masking with 0xFF turns a signed byte into 0–255: byte -1 gives "ff", byte 10 gives
            // "a", padded below to "0A".
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp.toUpperCase());
        }
        return sb.toString();
    }

}
