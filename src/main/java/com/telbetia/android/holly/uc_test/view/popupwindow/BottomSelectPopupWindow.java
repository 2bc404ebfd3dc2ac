package com.telbetia.android.holly.uc_test.view.popupwindow;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

/**
 * Two choices sliding up from the bottom, then 取消. The caller's listener gets the clicks on the
 * two buttons (R.id.bt_buttonSelect_popwindows0 and R.id.bt_buttonSelect_popwindows1) and
 * dismisses the window itself; 取消 or a tap outside only closes it.
 */
public class BottomSelectPopupWindow extends PopupWindow {
    private final View contentView;
    private final Button bt0;
    private final Button bt1;

    /**
     * @param type 0 a phone number (copy or dial), 1 an email address (copy or write a mail),
     *             2 the own picture (from the album or a photo)
     */
    public BottomSelectPopupWindow(Activity context, int type, View.OnClickListener listener) {
        this(context, listener);
        switch (type) {
            case 0:
                bt0.setText("复制");
                bt1.setText("呼叫");
                break;
            case 1:
                bt0.setText("复制");
                bt1.setText("发送邮件");
                break;
            case 2:
                bt0.setText("从相册选择");
                bt1.setText("拍照");
                break;
            default:
                break;
        }
    }

    /**
     * A phone-conference member's actions, titled with the member's number.
     *
     * @param state           1 for the host's own entry, which also shows hint (how to dial in);
     *                        0 for anyone else
     * @param conferenceState the member's state: 0, 4 and 5 not in the meeting (call, remove),
     *                        1 being called (cancel the call), 2 speaking (mute, hang up),
     *                        3 muted (unmute, hang up)
     */
    public BottomSelectPopupWindow(Activity context, int state, int conferenceState, String mobile, CharSequence hint, View.OnClickListener listener) {
        this(context, listener);
        TextView tv_title = (TextView) contentView.findViewById(R.id.tv_title_buttonSelect_popwindows);
        tv_title.setText(mobile);
        tv_title.setVisibility(View.VISIBLE);
        if (state == 1 && !TextUtils.isEmpty(hint)) {
            TextView tv_hint = (TextView) contentView.findViewById(R.id.tv_hint_buttonSelect_popwindows);
            tv_hint.setText(hint);
            tv_hint.setVisibility(View.VISIBLE);
        }
        switch (conferenceState) {
            case 1:
                bt0.setText("取消呼叫");
                // Nothing can be done to a member being called but cancel the call.
                bt1.setVisibility(View.GONE);
                break;
            case 2:
                bt0.setText("禁言");
                bt1.setText("挂断");
                break;
            case 3:
                bt0.setText("取消禁言");
                bt1.setText("挂断");
                break;
            default:
                bt0.setText("外呼");
                bt1.setText("删除");
                break;
        }
    }

    private BottomSelectPopupWindow(Activity context, View.OnClickListener listener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_button_select, null);
        bt0 = (Button) contentView.findViewById(R.id.bt_buttonSelect_popwindows0);
        bt1 = (Button) contentView.findViewById(R.id.bt_buttonSelect_popwindows1);
        bt0.setOnClickListener(listener);
        bt1.setOnClickListener(listener);
        BottomFunctionPopupwindow.setUp(this, contentView, R.id.bt_cancel_buttonSelect_popwindows, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
