/*
 * Builds a settings-style row by inflating item_common into itself and exposing setters that fill,
 * recolour or hide its title, edit field, description, arrow and switch image. Both constructors
 * run initView, so every setter and getter can rely on the child references being set. If the
 * layout lacks one of the six ids, the matching field stays null and calls that use it throw a
 * NullPointerException.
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

public class CommonItem extends LinearLayout{

    private TextView tv_title;
    private  EditText  editText;
    private TextView tv_desc;
    private ImageView img_arrow;
    private ImageView img_switch;
    private LinearLayout  ll_commonItem;

    public CommonItem(Context context) {
        super(context);
        initView(context);
    }

    public CommonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's views to this LinearLayout and returns
        // this, so v.findViewById and the bare findViewById below search the same tree.
        View   v = inflate(context, R.layout.item_common, this);
        ll_commonItem = (LinearLayout) v.findViewById(R.id.ll_commonItem);
        tv_title = (TextView) v.findViewById(R.id.tv_item_common_title);
        editText=(EditText)findViewById(R.id.et_item_common);
        tv_desc = (TextView) v.findViewById(R.id.tv_item_common_desc);
        img_arrow= (ImageView) v.findViewById(R.id.img_tv_item_common_arrow);
        img_switch = (ImageView) v.findViewById(R.id.img_tv_item_common_switch);
    }

    @Override
    public void setBackgroundColor(int color){
        ll_commonItem.setBackgroundColor(color);
    }


    public void setTv_title(String title) {
        this.tv_title.setText(title);
    }

    /**
     * message must be non-null, because its length puts the caret after the last character; for
     * "abc" the selection goes to index 3.
     */
    public void setEditText(String message,String hint)
    {
      this.editText.setText(message);
        this.editText.setHint(hint);
        this.editText.setSelection(message.length());
    }

    public void setTv_desc(String desc) {
        this.tv_desc.setText(desc);
    }

    public void setTv_descTextColor(int color){
        this.tv_desc.setTextColor(color);
    }

    /**
     * Only the drawable is swapped and no on/off state is stored, so callers must track the switch
     * state themselves.
     */
    public void setSwitch(boolean isOpen){
        img_switch.setBackgroundResource(isOpen?R.drawable.switch_open:R.drawable.switch_close);
    }

    /**
     * The show methods use GONE rather than INVISIBLE, so a hidden child also gives up its space
     * in the row.
     */
    public void showEditText(boolean isShow){
        editText.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void showTv_desc(boolean  isShow){
        tv_desc.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void showImgArrow(boolean isShow){
        img_arrow.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void showImgSwitch(boolean isShow){
        img_switch.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * The listener goes on the switch image alone, not on the whole row.
     */
    public void setSwitchClickListener(OnClickListener l){
        img_switch.setOnClickListener(l);
    }

    public String gettv_des()
    {
        return  tv_desc.getText().toString();
    }

    public  String getEditTextMessage()
    {
        return editText.getText().toString();
    }



}
