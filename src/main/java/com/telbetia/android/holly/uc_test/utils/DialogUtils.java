package com.telbetia.android.holly.uc_test.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;

import java.util.List;

/**
 * 通用对话框.
 */
public class DialogUtils {

    /**
     * Shows a message with a single button that closes the dialog. An empty title hides the title
     * line.
     *
     * @param context    an Activity context
     * @param title      标题, may be empty
     * @param content    内容
     * @param cancelable whether the back key or a touch outside also closes it
     * @param buttonText 按钮文字
     */
    public static void showCustomTextViewDialog(Context context, String title, String content, boolean cancelable, String buttonText) {
        showCustomTextViewDialog(context, title, content, cancelable, buttonText, null);
    }

    /** As the one-button dialog; the button then tells listener, when there is one. */
    public static void showCustomTextViewDialog(Context context, String title, String content, boolean cancelable, String buttonText,
                                                final CommonInterface.PositiveListener listener) {
        final Dialog dialog = textDialog(context, title, content, cancelable);
        Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok_dialogCustom);
        bt_ok.setText(buttonText);
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
        dialog.show();
    }

    /**
     * A message with two buttons: negativeText on the left only closes the dialog, positiveText on
     * the right closes it and tells listener.
     */
    public static void showCustomTextViewDialog(Context context, String title, String content, boolean cancelable, String positiveText,
                                                String negativeText, final CommonInterface.PositiveListener listener) {
        twoButtonDialog(context, title, content, cancelable, false, true, negativeText, positiveText, null, new Runnable() {
            @Override
            public void run() {
                listener.onPositive();
            }
        });
    }

    /**
     * A message with two buttons, positiveText on the left and negativeText on the right, each in
     * blue when its flag says it is the one to take: the right button tells listener, the left
     * one only closes the dialog.
     */
    public static void showCustomTextViewDialog(Context context, String title, String content, boolean cancelable,
                                                boolean positiveStressed, boolean negativeStressed, String positiveText,
                                                String negativeText, final CommonInterface.NegativeListener listener) {
        twoButtonDialog(context, title, content, cancelable, positiveStressed, negativeStressed, positiveText, negativeText, null, new Runnable() {
            @Override
            public void run() {
                listener.onNegative();
            }
        });
    }

    /** As above, the left button telling listener.onPosittive and the right one listener.onNegative. */
    public static void showCustomTextViewDialog(Context context, String title, String content, boolean cancelable,
                                                boolean positiveStressed, boolean negativeStressed, String positiveText,
                                                String negativeText, final CommonInterface.PosAndNegtiveListener listener) {
        twoButtonDialog(context, title, content, cancelable, positiveStressed, negativeStressed, positiveText, negativeText, new Runnable() {
            @Override
            public void run() {
                listener.onPosittive();
            }
        }, new Runnable() {
            @Override
            public void run() {
                listener.onNegative();
            }
        });
    }

    /**
     * An edit-text dialog: the field starts with text and shows hint; positiveText hands the text
     * entered to listener, or, when it is empty, shows emptyPrompt and stays.
     */
    public static void showSingleEditTextDialog(final Context context, String title, String text, String hint, final String emptyPrompt,
                                                String positiveText, String negativeText,
                                                final CommonInterface.PositiveCallBackListener listener) {
        final Dialog dialog = editDialog(context, title, positiveText, negativeText);
        final EditText et_0 = (EditText) dialog.findViewById(R.id.et_0_dialogEdit);
        et_0.setText(text);
        et_0.setHint(hint);
        dialog.findViewById(R.id.bt_ok_dialogEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_0.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    CommonUtils.showToast(emptyPrompt);
                    return;
                }
                dialog.dismiss();
                listener.onPositive(input);
            }
        });
        dialog.show();
    }

    /** As showSingleEditTextDialog with two fields, both to be filled. */
    public static void showDoubleEditTextDialog(final Context context, String title, String text0, String text1, String hint0,
                                                String hint1, final String emptyPrompt0, final String emptyPrompt1,
                                                String positiveText, String negativeText,
                                                final CommonInterface.PositiveDoubleCallBackListener listener) {
        final Dialog dialog = editDialog(context, title, positiveText, negativeText);
        final EditText et_0 = (EditText) dialog.findViewById(R.id.et_0_dialogEdit);
        final EditText et_1 = (EditText) dialog.findViewById(R.id.et_1_dialogEdit);
        et_1.setVisibility(View.VISIBLE);
        et_0.setText(text0);
        et_0.setHint(hint0);
        et_1.setText(text1);
        et_1.setHint(hint1);
        dialog.findViewById(R.id.bt_ok_dialogEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input0 = et_0.getText().toString().trim();
                String input1 = et_1.getText().toString().trim();
                if (TextUtils.isEmpty(input0)) {
                    CommonUtils.showToast(emptyPrompt0);
                    return;
                }
                if (TextUtils.isEmpty(input1)) {
                    CommonUtils.showToast(emptyPrompt1);
                    return;
                }
                dialog.dismiss();
                listener.onDoublePositive(input0, input1);
            }
        });
        dialog.show();
    }

    /** A list of choices: tapping one closes the dialog and hands its position to listener; cancelText only closes it. */
    public static void showCustomListViewDialog(Context context, String title, List<String> items, String cancelText,
                                                final CommonInterface.SelectItemListener listener) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_custom_listview);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title_dialogList);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        ListView listView = (ListView) dialog.findViewById(R.id.lv_dialogList);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onSelect(position);
            }
        });
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel_dialogList);
        bt_cancel.setText(cancelText);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static Dialog textDialog(Context context, String title, String content, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_custom_textview);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title_dialogCustom);
        TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content_dialogCustom);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        tv_content.setText(content);
        return dialog;
    }

    /**
     * Shows the message with leftText and rightText as its buttons (the stressed ones in blue);
     * each closes the dialog, then runs its action when it has one.
     */
    private static void twoButtonDialog(Context context, String title, String content, boolean cancelable,
                                        boolean leftStressed, boolean rightStressed, String leftText, String rightText,
                                        Runnable leftAction, Runnable rightAction) {
        Dialog dialog = textDialog(context, title, content, cancelable);
        Button left = (Button) dialog.findViewById(R.id.bt_cancel_dialogCustom);
        Button right = (Button) dialog.findViewById(R.id.bt_ok_dialogCustom);
        left.setVisibility(View.VISIBLE);
        button(dialog, left, leftText, leftStressed, leftAction);
        button(dialog, right, rightText, rightStressed, rightAction);
        dialog.show();
    }

    private static void button(final Dialog dialog, Button button, String text, boolean stressed, final Runnable action) {
        button.setText(text);
        button.setTextColor(stressed ? 0xFF1E88E5 : 0xFF757575);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (action != null) {
                    action.run();
                }
            }
        });
    }

    private static Dialog editDialog(Context context, String title, String positiveText, String negativeText) {
        final Dialog dialog = new Dialog(context, R.style.CustomDialogStyle);
        dialog.setContentView(R.layout.dialog_custom_edittext);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title_dialogEdit);
        if (TextUtils.isEmpty(title)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setText(title);
        }
        Button bt_ok = (Button) dialog.findViewById(R.id.bt_ok_dialogEdit);
        Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel_dialogEdit);
        bt_ok.setText(positiveText);
        bt_cancel.setText(negativeText);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
