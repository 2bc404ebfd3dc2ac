/*
 * Shows a two-tab picker (pictures and my files) in a ViewPager with a tab indicator and returns
 * the chosen files to the caller under the extra "files". Launch limits from the intent are copied
 * into public static fields, which FileMyFileActivity reads while checking a selection. The
 * selection itself lives in the static list selectFileBeans, which is shared with the tab pages. A
 * "send_select_file" broadcast replaces that list with one sent from elsewhere, then sets the
 * result and closes the screen. The send button returns the current list in the same way.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.adapter.CommonViewHolder;
import com.telbetia.android.holly.uc_test.fragment.filefragment.CompanyFileFragment;
import com.telbetia.android.holly.uc_test.fragment.filefragment.MyFileFragment;
import com.telbetia.android.holly.uc_test.fragment.filefragment.PictureFragment;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.TitleView;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.ArrayList;
import java.util.List;

public class FileHomeActivity extends FragmentActivity {

    /**
     * Static and shared across screens: created in onCreate and set to null in onDestroy, so
     * readers must not touch it after this activity is destroyed.
     */
    public static ArrayList<FileBean> selectFileBeans;                     //选择的文件信息
    private TextView tv_send;
    private TextView tv_fileSize;
    /**
     * These statics keep their values between launches, but onCreate overwrites each one from the
     * intent, falling back to the defaults shown.
     */
    public static int maxSelectCount = 1;
    public static int maxFileNum = 0;//允许上传文件个数
    public static int maxPictureNum = 0;//允许上传图片个数
    public static boolean isChatMessage = false;//只有当前不是聊天的时候才有图片和文件的筛选条件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_home);
        // Must exist before initView, because setButtomView iterates it.
        selectFileBeans = new ArrayList<>();
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        maxFileNum = getIntent().getIntExtra("maxFileNum", 0);
        maxPictureNum = getIntent().getIntExtra("maxPictureNum", 0);
        isChatMessage = getIntent().getBooleanExtra("isChatMessage",false);
        initView();
        // Registered only after the views exist, since onReceive calls setButtomView.
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, new IntentFilter("send_select_file"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is emptied before the static reference is dropped, so any holder of the same
        // object also sees it empty.
        selectFileBeans.clear();
        selectFileBeans = null;
        // The null check and reset keep a second onDestroy pass from unregistering twice.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void initView() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle("文件");

        FixedIndicatorView indicator = (FixedIndicatorView) findViewById(R.id.indicator_fileHomeActivity);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_fileHomeActivity);

        // A blue bar 3dp high, floating at the bottom of the indicator, marks the current tab.
        ColorBar slide = new ColorBar(getApplicationContext(), CommonUtils.getColor(R.color.blue), CommonUtils.dip2px(3));
        slide.setGravity(ScrollBar.Gravity.BOTTOM_FLOAT);
        indicator.setScrollBar(slide);

        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // With two pages, a limit of 2 keeps both fragments alive while swiping.
        indicatorViewPager.setPageOffscreenLimit(2);                                    //设置预加载个数（最好与页面总个数相等）
        indicatorViewPager.setIndicatorOnTransitionListener(new OnTransitionTextListener().setColor(CommonUtils.getColor(R.color.blue), CommonUtils.getColor(R.color.XXXDeepGrey)));

        tv_fileSize = (TextView) findViewById(R.id.tv_fileSize_fileHomeActivity);
        tv_send = (TextView) findViewById(R.id.tv_send_fileHomeActivity);
        setButtomView();
        MyOnClickListener onClickListener = new MyOnClickListener();
        titleView.setBackListener(onClickListener);
        tv_send.setOnClickListener(onClickListener);
    }

    /**
     * Totals the size and count of the shared selection, e.g. files of 1024 and 2048 bytes give
     * the formatted size of 3072 bytes and "发送(2)". The button is greyed when nothing is selected
     * and blue otherwise.
     */
    public void setButtomView() {
        long allFileSize = 0;
        int size = 0;
        for (FileBean fileBean : selectFileBeans) {
            allFileSize += fileBean.getFileSize();
            size++;
        }
        tv_fileSize.setText("已选" + CommonUtils.FormetFileSize(allFileSize));
        tv_send.setText("发送(" + size + ")");
        if (size == 0) {
            tv_send.setTextColor(CommonUtils.getColor(R.color.XXDeepGrey));
            tv_send.setBackgroundResource(R.drawable.solid_xlightgrey_coners_2);
        } else {
            tv_send.setTextColor(CommonUtils.getColor(R.color.white));
            tv_send.setBackgroundResource(R.drawable.solid_blue_coners_2);
        }

    }

    private class MyViewPagerAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        /**
         * The labels also serve as keys in getFragmentForPage, so a renamed tab needs its matching
         * switch case renamed too.
         */
        private String[] tabNames = {"图片", "我的文件"};

        public MyViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNames == null ? 0 : tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            CommonViewHolder viewHolder = CommonViewHolder.getViewHolder(getApplicationContext(), convertView,
                    container, R.layout.item_chattabhost);
            TextView tv_tabName = viewHolder.getView(R.id.tv_tabNames);
            tv_tabName.setText(tabNames[position]);

            return viewHolder.getConvertView();
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // A label with no matching case leaves this null.
            Fragment fragment = null;
            String typeName = tabNames[position];
            switch (typeName) {
                case "图片":
                    fragment = new PictureFragment();
                    break;
                case "我的文件":
                    fragment = new MyFileFragment();
                    break;
                case "企业文件":
                    fragment = new CompanyFileFragment();
                    break;
            }
            return fragment;
        }
    }

    private MyBroadcastReceiver receiver;

    /**
     * 接收到发送了文件后需要回去
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("send_select_file".equals(intent.getAction())) {
                // The sender must put a list under "selectFileBeans", because addAll is given
                // whatever this cast returns.
                List<FileBean> fileBeanList = (List<FileBean>) intent.getSerializableExtra("selectFileBeans");
                selectFileBeans.clear();
                selectFileBeans.addAll(fileBeanList);
                setButtomView();
                // The result carries the shared static list itself, which onDestroy later clears.
                FileHomeActivity.this.setResult(RESULT_OK, new Intent().putExtra("files", selectFileBeans));
                finish();
            }
        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                // The title bar's back area closes the screen without setting a result.
                case R.id.ll_pb_title_back:
                    finish();
                    break;
                case R.id.tv_send_fileHomeActivity:
                    setResult(RESULT_OK, new Intent().putExtra("files", selectFileBeans));
                    finish();
                    break;

            }
        }
    }

}
