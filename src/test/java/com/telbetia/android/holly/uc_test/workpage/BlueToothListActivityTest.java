/*
 * Turns on the shadow Bluetooth adapter and registers one bonded device before launching
 * BlueToothListActivity, so the screen starts with its switch on and discovery running. The test
 * sends ACTION_FOUND twice for the same device and expects one row. It lays out the RecyclerView
 * so the row exists, then reads its name and MAC. After each test, the helper client in
 * BlueToothUtile is cleared.
 */
package com.telbetia.android.holly.uc_test.workpage;

import static com.telbetia.android.holly.uc_test.workpage.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.BlueTooth.BlueToothUtile;
import com.telbetia.android.holly.uc_test.test.BlueTooth.activity.BlueToothListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The Bluetooth device list: with the adapter on, the screen searches; a paired device that the
 * search finds (the test sends the broadcast the adapter would) is listed once, by name and MAC.
 */
@RunWith(RobolectricTestRunner.class)
public class BlueToothListActivityTest {

    @After
    public void clean() {
        // Runs after each test, even one whose assertion threw.
        BlueToothUtile.CleanHelperClient();
    }

    @Test
    public void listsAPairedDevice() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Enabled before the activity is built, so onCreate sees the adapter on.
        adapter.enable();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("便携打印机");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // Bonded devices appear in the list only after a search finds them, through the broadcasts
        // below.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        BlueToothListActivity activity = Robolectric.buildActivity(BlueToothListActivity.class).setup().get();
        assertTrue(((Switch) activity.findViewById(R.id.swc_openblt)).isChecked());
        assertTrue(adapter.isDiscovering());
        // The same device is found twice; the one row expected below means repeats are not added.
        for (int i = 0; i < 2; i++) {
            activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        }
        final RecyclerView list = activity.findViewById(R.id.bluetooth_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The RecyclerView makes row views only when measured and laid out; without this
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("便携打印机", ((TextView) list.getChildAt(0).findViewById(R.id.bluetooth_name)).getText().toString());
        assertEquals("00:11:22:33:44:55", ((TextView) list.getChildAt(0).findViewById(R.id.bluetooth_mac)).getText().toString());
    }
}
