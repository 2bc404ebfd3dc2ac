package com.telbetia.android.holly.uc_test.test.fg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** The work tab's answer for an entry that has no page in this version yet. */
public class RandomDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("该功能暂未开放,敬请期待")
                .setPositiveButton("确定", null)
                .create();
    }
}
