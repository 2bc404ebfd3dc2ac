/*
 * Keeps one stored on/off flag, read and written under the Bluetooth preference name and key, in
 * step with a switch on the business settings screen. On creation the flag is read with false as
 * the default and shown on the switch, and every toggle writes the new state back at once, so the
 * screen has no separate save step. The title bar's back action only closes the screen.
 */
package com.telbetia.android.holly.uc_test.test.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.FunItemAdapter;
import com.telbetia.android.holly.uc_test.test.BlueTooth.BlueToothUtile;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;

public class BizFunctionActivity extends AppCompatActivity {
    private FunItemAdapter myFunItemAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biz_function);
        final TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("业务功能设置");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Switch lv_setting = (Switch) findViewById(R.id.togbt_isblue);
        // The stored value is read and applied before the listener is attached, so this initial
        // setChecked does not write the same value straight back.
        boolean isconnect = CommonUtils.getBooleanSharedPreferences(BlueToothUtile.SharedblueToothName,BlueToothUtile.SharedblueToothKey,false);
        lv_setting.setChecked(isconnect);
        lv_setting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Saved on every change rather than when the screen closes, so the choice is kept
                // even if the activity is destroyed without finishing normally.
                CommonUtils.saveBooleanSharedPreferences(BlueToothUtile.SharedblueToothName,BlueToothUtile.SharedblueToothKey,isChecked);
            }
        });
    }
}
