/*
 * Scans for nearby Bluetooth devices, lists them, and connects to the one the user picks. onCreate
 * syncs the switch with the adapter state, wires up the list and buttons, and starts a scan. Each
 * device found is appended to a list that this activity and BlueToothRecyclerViewAdapter share by
 * reference. Picking a row stores its MAC in BlueToothUtile.MAC and sends through the shared
 * BlueToothUtile: success closes the screen, while failure resets the MAC, clears the list and
 * rescans. A receiver registered in onResume and removed in onDestroy keeps the switch in step
 * with broadcast Bluetooth state changes.
 */
package com.telbetia.android.holly.uc_test.test.BlueTooth.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.Toast;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.BaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.test.BlueTooth.BlueToothUtile;
import com.telbetia.android.holly.uc_test.test.BlueTooth.OnSearchDeviceListener;
import com.telbetia.android.holly.uc_test.test.BlueTooth.OnSendMessageListener;
import com.telbetia.android.holly.uc_test.test.util.LogUtile;
import com.telbetia.android.holly.uc_test.test.util.ToastUtil;
import com.telbetia.android.holly.uc_test.test.util.photopicker.utils.PermissionsUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.telbetia.android.holly.uc_test.view.dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class BlueToothListActivity extends BaseActivity {
    private RecyclerView listview;
    private BlueToothRecyclerViewAdapter adapter;
    private BluetoothManager bluetoothManager;
    /**
     * Same list instance the adapter holds, so clearing it here empties the rows on screen once
     * notifyDataSetChanged runs.
     */
    private List<BlueEn> data;
    private BlueToothBroadcastReceiver mbcr;
    private Switch openblt;
    boolean isBlueThoothSwithOn;//switch按钮状态
    boolean isBlueThoothOn;//蓝牙打开状态
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth_list);
        setTitle();

        listview = (RecyclerView) findViewById(R.id.bluetooth_list);
        openblt = (Switch) findViewById(R.id.swc_openblt);

        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);

        // getAdapter() returns null on hardware without Bluetooth, and that case is treated the
        // same as Bluetooth being off.
        if (bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled()) {
            isBlueThoothSwithOn = true;
            isBlueThoothOn = true;
            openblt.setChecked(true);
        } else {
            isBlueThoothSwithOn = false;
            isBlueThoothOn = false;
            openblt.setChecked(false);
        }

        // Attached only after the initial setChecked, so syncing the starting state does not
        // itself turn Bluetooth on or off.
        openblt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setBlueToothChecked(isChecked);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);
        data = new ArrayList<>();
        adapter = new BlueToothRecyclerViewAdapter(this, data);
        listview.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BlueToothRecyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                // The dialog names the chosen device, and position is final so every nested
                // callback reads the same row. The connect steps run only from the dialog's
                // onNegative callback.
                DialogUtils.showCustomTextViewDialog(BlueToothListActivity.this, "", "已选择: " + data.get(position).getName(), false, false, true, "取消", "确定", new CommonInterface.NegativeListener() {
                    @Override
                    public void onNegative() {
                        // The chosen MAC goes into the static BlueToothUtile.MAC and is passed to
                        // sendBlueMSG. Both failure paths below reset it to an empty string.
                        BlueToothUtile.MAC = data.get(position).getMac();
                        showProgress("连接中...");

                        BlueToothUtile.getUtile(BlueToothListActivity.this).sendBlueMSG(BlueToothUtile.MAC, new OnSendMessageListener() {
                            @Override
                            public void onSuccess(int status, String response) {
                                dismissProgress();
                                // A successful send ends the screen and leaves the static MAC set.
                                BlueToothListActivity.this.finish();
                            }

                            @Override
                            public void onConnectionLost(Exception e) {
                                // Views and the list are changed inside runOnUiThread. The helper
                                // client is closed, the MAC and list are cleared, and a new scan
                                // starts so the user can pick again. onError below does the same
                                // with a different toast.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BlueToothUtile.getUtile(BlueToothListActivity.this).getHelperClient().close();
                                        BlueToothUtile.MAC = "";
                                        dismissProgress();
                                        data.clear();
                                        adapter.notifyDataSetChanged();
                                        startSearch();
                                        ToastUtil.getInstance().showToast(BlueToothListActivity.this, "连接失败");
                                    }
                                });
                            }

                            @Override
                            public void onError(Exception e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        BlueToothUtile.getUtile(BlueToothListActivity.this).getHelperClient().close();
                                        BlueToothUtile.MAC = "";
                                        dismissProgress();
                                        data.clear();
                                        adapter.notifyDataSetChanged();
                                        startSearch();
                                        ToastUtil.getInstance().showToast(BlueToothListActivity.this, "连接错误");
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });

        Button search = (Button) findViewById(R.id.btn_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared before rescanning because onNewDeviceFound skips MACs
                // already listed, so without the clear a second scan would add nothing.
                data.clear();
                adapter.notifyDataSetChanged();
                startSearch();//开始扫描蓝牙
            }
        });

        startSearch();//开始扫描蓝牙
    }

    /**
     * Open/CloseBluetooth is called only when the two flags agree, which means the toggle came
     * from the user. When the receiver has already updated isBlueThoothOn and then moves the
     * switch, the flags differ and only the switch flag is synced. Example: both flags are true
     * and the system turns Bluetooth off. The receiver sets isBlueThoothOn to false and unchecks
     * the switch, so this call sees true != false, skips CloseBluetooth, and sets
     * isBlueThoothSwithOn to false.
     */
    private void setBlueToothChecked(boolean isChecked) {
        if (isBlueThoothSwithOn == isBlueThoothOn) {
            if (isChecked) {
                BlueToothUtile.getUtile(this).OpenBluetooth();
            } else {
                BlueToothUtile.getUtile(this).CloseBluetooth();
            }
        }
        isBlueThoothSwithOn = isChecked;
    }

    private void setTitle() {
        TitleView titleView = (TitleView) findViewById(R.id.title_blue_titleView);
        titleView.setTitle("蓝牙控制台");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. Each permission gets its own toast, indexed in step with
        // grantResults.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "权限" + permissions[i] + "申请成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "权限" + permissions[i] + "申请失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 检测到的蓝牙设备
     **/
    private void startSearch() {
        // Search callbacks come from the helper client of the shared BlueToothUtile. Only
        // onNewDeviceFound changes the list; the others log or toast.
        BlueToothUtile.getUtile(this).getHelperClient().searchDevices(new OnSearchDeviceListener() {
            @Override
            public void onStartDiscovery() {
                LogUtile.d("bluetest", "onStartDiscovery()");
            }

            @Override
            public void onNewDeviceFound(BluetoothDevice device) {
                BlueEn blueEn = new BlueEn();
                blueEn.setName(device.getName());
                blueEn.setMac(device.getAddress());
                blueEn.setState(device.getBondState());

                // A device whose MAC is already listed returns early, so repeated discovery events
                // for one device yield a single row.
                for(int i = 0; i < adapter.getData().size(); i++) {
                    if(device.getAddress().equals(adapter.getData().get(i).getMac())) {
                        return;
                    }
                }

                if (!adapter.getData().contains(device.getAddress())) {
                    // Inserting at getDataSize(), the current end, lets notifyItemInserted touch
                    // only the new row. For example, with 3 rows listed the device goes to index
                    // 3.
                    adapter.addData(adapter.getDataSize(), blueEn);
                }

                LogUtile.d("bluetest", "new device: " + device.getName() + " " + device.getAddress());
            }

            @Override
            public void onSearchCompleted(List<BluetoothDevice> bondedList, List<BluetoothDevice> newList) {
                LogUtile.d("bluetest", "SearchCompleted: bondedList" + bondedList.toString());
                LogUtile.d("bluetest", "SearchCompleted: newList" + newList.toString());
            }

            @Override
            public void onError(Exception e) {
                Toast.makeText(BlueToothListActivity.this, "出现错误", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        });
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onResume() {
        super.onResume();

        // The null check keeps repeated onResume calls from registering a second receiver.
        // onDestroy unregisters it and nulls the field, so a later resume registers afresh.
        if (mbcr == null) {
            mbcr = new BlueToothBroadcastReceiver();//注册广播
            IntentFilter filter = new IntentFilter();
            filter.addAction(BlueToothUtile.BLUEONSTATE);//蓝牙状态
            registerReceiver(mbcr, filter);//注册广播
        }

        if (!PermissionsUtils.checkBlueToothPermission(this)) return;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销广播
        unregisterReceiver(mbcr);
        mbcr = null;
        // Stops any scan still running once the screen is gone.
        BlueToothUtile.getUtile(this).CloseSearch();
    }

    class BlueToothBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //蓝牙状态改变
            if (BlueToothUtile.BLUEONSTATE.equals(action)) {
                String dat = intent.getStringExtra(BlueToothUtile.BLUEONSTATE);
                // The state arrives as a decimal string extra and is parsed to match the
                // BluetoothAdapter constants. parseInt throws if the extra is missing or not
                // numeric.
                int msg = Integer.parseInt(dat);
                switch (msg) {
                    // STATE_OFF and STATE_ON only log. The switch is moved on the TURNING states,
                    // which arrive earlier.
                    case BluetoothAdapter.STATE_OFF:
                        Log.e("bluestate : ", "STATE_OFF");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        Log.e("bluestate : ", "STATE_ON");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        // The flag is set before setChecked, so the listener sees differing flags
                        // and does not call OpenBluetooth a second time.
                        isBlueThoothOn = true;
                        if (!openblt.isChecked()) {
                            openblt.setChecked(true);
                        }
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        // The flag is cleared before unchecking for the same reason, which stops a
                        // redundant CloseBluetooth call.
                        isBlueThoothOn = false;
                        if (openblt.isChecked()) {
                            openblt.setChecked(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
