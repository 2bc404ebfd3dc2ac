/*
 * Shared title bar inflated from view_public_title. It has a back area, two left-hand texts, and a
 * middle that shows either the title and subtitle block or a collect block with two icons and two
 * texts, plus a network hint. Setters write text or icons, show methods switch a part between
 * VISIBLE and GONE, and the set*Listener methods attach click handlers. showContent swaps the two
 * middle blocks so only one is visible. The only constructor takes an AttributeSet, so the bar is
 * expected to be declared in a layout.
 */
package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;

/**
 * Describe：公共标题栏
 */

public class TitleView extends LinearLayout {
    /**
     * Kept so the network hint's click handler can start the settings screen after construction.
     */
    private Context context;
    //返回键
    private LinearLayout ll_pb_title_back;
    //左侧文字
    private TextView tv_left, tv_left1;

    //中间的主要部分
    private LinearLayout ll_pb_title_normal;
    //主标题、子标题
    private TextView tv_title, tv_sub_title;

    //收藏的整体view
    private LinearLayout ll_pb_title_collect;
    //图片和文本
    private ImageView img0, img1;
    private TextView tv0, tv_modify, tv_hasNet;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The bar's children are attached directly to this view, and the cached fields below
        // depend on these ids existing in view_public_title.
        View view = View.inflate(context, R.layout.view_public_title, this);
        //返回按钮
        ll_pb_title_back = (LinearLayout) view.findViewById(R.id.ll_pb_title_back);
        tv_left = (TextView) view.findViewById(R.id.tv_left);
        tv_left1 = (TextView) view.findViewById(R.id.tv_left1);

        //中间的
        ll_pb_title_normal = (LinearLayout) view.findViewById(R.id.ll_pb_title_normal);
        // The title and subtitle are looked up inside the normal block, so their ids must sit
        // within ll_pb_title_normal.
        tv_title = (TextView) ll_pb_title_normal.findViewById(R.id.tv_title);
        tv_sub_title = (TextView) ll_pb_title_normal.findViewById(R.id.tv_sub_title);

        //收藏的
        ll_pb_title_collect = (LinearLayout) view.findViewById(R.id.ll_pb_title_collect);

        img0 = (ImageView) view.findViewById(R.id.img0);
        img1 = (ImageView) view.findViewById(R.id.img1);
        tv0 = (TextView) view.findViewById(R.id.tv0);
        tv_modify = (TextView) view.findViewById(R.id.tv_modify);
        tv_hasNet = (TextView) view.findViewById(R.id.tv_hasNet);
        //点击跳转到系统设置
        tv_hasNet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SETTINGS opens the device's main settings screen. It is started from the
                // construction context with no extra flags.
                Intent mIntent = new Intent(Settings.ACTION_SETTINGS);
                TitleView.this.context.startActivity(mIntent);
            }
        });
    }

    /**
     * 设置标题
     *
     * @param title 标题文本
     */
    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /**
     * 设置子标题
     *
     * @param subTitle 子标题
     */
    public void setSub_title(String subTitle) {
        tv_sub_title.setText(subTitle);
    }

    /**
     * 设置左侧文字
     *
     * @param tvLeft 左侧文字
     */
    public void setTvLeft(String tvLeft) {
        tv_left.setText(tvLeft);
    }

    /**
     * 设置左侧2文字
     *
     * @param tvLeft1 左侧2文字
     */
    public void setTv_left1(String tvLeft1) {
        tv_left1.setText(tvLeft1);
    }

    /**
     * 设置tv0文字
     *
     * @param tv 文字
     */
    public void setTv0(String tv) {
        tv0.setText(tv);
    }

    /**
     * 设置tv_modify文字
     *
     * @param modify 文字
     */
    public void setTv_modify(String modify) {
        tv_modify.setText(modify);
    }

    /**
     * 设置img0的图标
     *
     * @param Rid 图标资源id
     */
    public void setImg0(int Rid) {
        img0.setImageResource(Rid);
    }

    /**
     * 设置img1的图标
     *
     * @param Rid 图标资源id
     */
    public void setImg1(int Rid) {
        img1.setImageResource(Rid);
    }

    /**
     * 是否显示返回按钮
     *
     * @param isShow 是否显示
     */
    public void showBack(boolean isShow) {
        // Each show method here uses GONE rather than INVISIBLE, so a hidden part frees its space
        // in the bar.
        if (isShow) {
            ll_pb_title_back.setVisibility(VISIBLE);
        } else {
            ll_pb_title_back.setVisibility(GONE);
        }
    }

    /**
     * 是否显示左侧文字
     *
     * @param isShow 是否显示
     */
    public void showTvLeft(boolean isShow) {
        if (isShow) {
            tv_left.setVisibility(VISIBLE);
        } else {
            tv_left.setVisibility(GONE);
        }
    }

    /**
     * 是否显示左侧2文字
     *
     * @param isShow 是否显示
     */
    public void showTvLeft1(boolean isShow) {
        if (isShow) {
            tv_left1.setVisibility(VISIBLE);
        } else {
            tv_left1.setVisibility(GONE);
        }
    }

    /**
     * 是否显示子标题
     *
     * @param isShow 是否显示
     */
    public void showSubTitle(boolean isShow) {
        if (isShow) {
            tv_sub_title.setVisibility(VISIBLE);
        } else {
            tv_sub_title.setVisibility(GONE);
        }
    }

    /**
     * 是否显示中间的标题内容，否则显示收藏布局
     *
     * @param isShow 是否显示
     */
    public void showContent(boolean isShow) {
        // After any call, exactly one of the normal and collect blocks is visible and the other is
        // GONE.
        if (isShow) {
            ll_pb_title_normal.setVisibility(VISIBLE);
            ll_pb_title_collect.setVisibility(GONE);
        } else {
            ll_pb_title_normal.setVisibility(GONE);
            ll_pb_title_collect.setVisibility(VISIBLE);
        }
    }

    /**
     * 是否显示img0
     *
     * @param isShow 是否显示
     */
    public void showImg0(boolean isShow) {
        if (isShow) {
            img0.setVisibility(VISIBLE);
        } else {
            img0.setVisibility(GONE);
        }
    }

    /**
     * 是否显示img1
     *
     * @param isShow 是否显示
     */
    public void showImg1(boolean isShow) {
        if (isShow) {
            img1.setVisibility(VISIBLE);
        } else {
            img1.setVisibility(GONE);
        }
    }

    /**
     * 是否显示tv0
     *
     * @param isShow 是否显示
     */
    public void showTv0(boolean isShow) {
        if (isShow) {
            tv0.setVisibility(VISIBLE);
        } else {
            tv0.setVisibility(GONE);
        }
    }

    /**
     * 是否显示tv_modify
     *
     * @param isShow 是否显示
     */
    public void showTv_Modify(boolean isShow) {
        if (isShow) {
            tv_modify.setVisibility(VISIBLE);
        } else {
            tv_modify.setVisibility(GONE);
        }
    }

    /**
     * 是否显示网络提示
     *
     * @param isHasNet 是否显示
     */
    public void showHasNet(boolean isHasNet) {
        // true shows the hint and false hides it; the method does not check connectivity itself.
        if (isHasNet) {
            tv_hasNet.setVisibility(VISIBLE);
        } else {
            tv_hasNet.setVisibility(GONE);
        }
    }

//对外暴露的方法

    /**
     * 获取title字符串
     */
    public String getTitle() {
        // Returns the text currently shown, including any value set through setTitle.
        return tv_title.getText().toString();
    }

    /**
     * 设置返回按钮点击事件
     */
    public void setBackListener(OnClickListener listener) {
        // The listener goes on the whole back container, so the clickable area covers everything
        // inside it.
        ll_pb_title_back.setOnClickListener(listener);
    }

    /**
     * 设置标题点击事件
     */
    public void setTitleClickListener(OnClickListener listener) {
        tv_title.setOnClickListener(listener);
    }

    /**
     * 设置左侧2点击事件
     */
    public void setTvLeft1ClickListener(OnClickListener listener) {
        tv_left1.setOnClickListener(listener);
    }

    /**
     * 设置img0点击事件
     */
    public void setImg0OnClicklistener(OnClickListener listener) {
        img0.setOnClickListener(listener);
    }

    /**
     * 设置img1点击事件
     */
    public void setImg1OnClicklistener(OnClickListener listener) {
        img1.setOnClickListener(listener);
    }

    /**
     * 设置tv0点击事件
     */
    public void setTv0OnClicklistener(OnClickListener listener) {
        tv0.setOnClickListener(listener);
    }

    /**
     * 设置tv_modify点击事件
     */
    public void setTv_ModifyOnClicklistener(OnClickListener listener) {
        tv_modify.setOnClickListener(listener);
    }

    /**
     * 设置tv_modify的图标
     *
     * @param position   0：左 1：上 2 右 3 下
     * @param drawableId 图片id
     */
    public void setTv_ModifyDrawable(int position, int drawableId) {
        Drawable drawable = CommonUtils.getDrawable(drawableId);
        // setCompoundDrawables draws using the drawable's bounds, so the bounds are set here to a
        // 20 dp square.
        drawable.setBounds(0, 0, CommonUtils.dip2px(20), CommonUtils.dip2px(20)); //必须设置图片大小，否则不显示
        //left（左边），top（上），right（右），bottom（下）
        if (position == 0) {
            tv_modify.setCompoundDrawables(drawable, null, null, null);
        } else if (position == 1) {
            tv_modify.setCompoundDrawables(null, drawable, null, null);
        } else if (position == 2) {
            tv_modify.setCompoundDrawables(null, null, drawable, null);
        } else if (position == 3) {
            tv_modify.setCompoundDrawables(null, null, null, drawable);
        }
    }

    /**
     * 获取img0
     */
    public View getImg0View() {
        // Returns the cached ImageView itself, typed as a View, for callers that need the view
        // object.
        return img0;
    }
}
