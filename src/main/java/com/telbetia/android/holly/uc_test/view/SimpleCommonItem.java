/*
 * Compound list row built from the item_simple_common_40 layout, with a title, an editable field,
 * a description, an icon, an arrow and a switch icon. Both constructors inflate the layout and
 * cache the child views, so every setter relies on those ids being present in that layout. Callers
 * fill content and choose which parts appear through the setters and show methods.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;

/**
 * Describe：通用条目
 */

public class SimpleCommonItem extends LinearLayout {
    private TextView tv_title, tv_desc;
    private EditText editText;
    private ImageView img, img_arrow, img_switch;
    private LinearLayout ll_commonItem;

    public SimpleCommonItem(Context context) {
        super(context);
        initView(context);
    }

    public SimpleCommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // Inflating with this as the root attaches the children to this layout and returns this
        // same view, so view.findViewById and findViewById look in the same tree.
        View view = View.inflate(context, R.layout.item_simple_common_40, this);
        ll_commonItem = (LinearLayout) view.findViewById(R.id.ll_item_simple_common_40);
        tv_title = (TextView) view.findViewById(R.id.tv_item_simple_common_40_title);
        editText = (EditText) findViewById(R.id.et_item_simple_common_40);
        tv_desc = (TextView) view.findViewById(R.id.tv_item_simple_common_40_desc);
        img = (ImageView) view.findViewById(R.id.img_item_simple_common_40);
        img_arrow = (ImageView) view.findViewById(R.id.img_item_simple_common_40_arrow);
        img_switch = (ImageView) view.findViewById(R.id.img_item_simple_common_40_switch);
    }

    /**
     * Colours the inner container instead of this outer layout, so a colour given through this
     * method never reaches the outer view's own background.
     */
    @Override
    public void setBackgroundColor(int color) {
        ll_commonItem.setBackgroundColor(color);
    }

    /**
     * 设置条目标题
     *
     * @param title 条目标题
     */
    public void setTv_title(String title) {
        tv_title.setText(title);
    }

    /**
     * 设置edittext的文字和提示信息
     *
     * @param message 文字
     * @param hint    提示信息
     */
    public void setEditText(String message, String hint) {
        // message must be non-null, because its length is read below to place the cursor.
        editText.setText(message);
        editText.setHint(hint);

        //移动光标到最后面
        editText.setSelection(message.length());
    }

    /**
     * 设置条目描述
     *
     * @param desc 条目描述
     */
    public void setTv_desc(String desc) {
        tv_desc.setText(desc);
    }

    /**
     * 设置条目描述的颜色
     *
     * @param color 颜色
     */
    public void setTv_descTextColor(int color) {
        tv_desc.setTextColor(color);
    }

    /**
     * 设置显示的图标
     *
     * @param rid 图标资源id
     */
    public void setImgerView(int rid) {
        // The drawable is set as a background rather than an image source, so it is stretched to
        // the view's bounds; the switch icon below is set the same way.
        img.setBackgroundResource(rid);
    }

    /**
     * 设置开关图标
     *
     * @param isOpen 是否打开
     */
    public void setSwitch(boolean isOpen) {
        // Only the picture changes; the caller keeps the on/off state and calls this again after a
        // click.
        img_switch.setBackgroundResource(isOpen ? R.drawable.switch_open : R.drawable.switch_close);
    }

    /**
     * 是否显示输入框
     *
     * @param isShow 是否显示
     */
    public void showEditText(boolean isShow) {
        // Each show method uses GONE rather than INVISIBLE, so a hidden part gives up its space in
        // the row.
        editText.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 是否显示描述
     *
     * @param isShow 是否显示
     */
    public void showTv_desc(boolean isShow) {
        tv_desc.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 是否显示图标
     *
     * @param isShow 是否显示
     */
    public void showImg(boolean isShow) {
        img.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 是否显示箭头
     *
     * @param isShow 是否显示
     */
    public void showImgArrow(boolean isShow) {
        img_arrow.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 是否显示开关
     *
     * @param isShow 是否显示
     */
    public void showImgSwitch(boolean isShow) {
        img_switch.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置开关点击事件
     *
     * @param listener 监听
     */
    public void setSwitchClickListener(OnClickListener listener) {
        // Only the switch icon gets the listener; taps elsewhere on the row are not routed here.
        img_switch.setOnClickListener(listener);
    }

    /**
     * Returns the description currently shown, as plain text.
     */
    public String gettv_des() {
        return tv_desc.getText().toString();
    }

    public String getEditTextMessage() {
        return editText.getText().toString();
    }
}
