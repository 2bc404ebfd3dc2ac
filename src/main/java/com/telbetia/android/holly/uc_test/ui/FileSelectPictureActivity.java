/*
 * Shows the pictures passed as "imageFileBeans" as swipeable full pages, starting at the page
 * given by "position". The user can mark the current picture in or out of the selection list
 * received from the caller. initData inflates one page view per image before initView runs,
 * because the pager adapter and the "n/total" counter both read the size of views. The
 * currentPager field, updated on each page change, tells the select button which image it acts on.
 * Back and send both return the selection, with RESULT_CANCELED and RESULT_OK respectively.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.resource.FileBean;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.DragImageView;

import java.util.ArrayList;
import java.util.List;

public class FileSelectPictureActivity extends UCBaseActivity {
    /**
     * Index into imageFileBeans and views of the page now shown, read by the select click handler.
     */
    private int currentPager;

    private ArrayList<FileBean> selectFileBeans;

    private ImageView img_select;
    private TextView tv_fileSize;
    private TextView tv_num;
    private TextView tv_send;
    /**
     * One inflated page per image, index-aligned with imageFileBeans and reused by the pager
     * adapter.
     */
    private List<View> views;
    private int maxSelectCount = 1;
    private ArrayList<FileBean> imageFileBeans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_select_picture);
        init();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("selectFileBeans", selectFileBeans);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    private void init() {
        views = new ArrayList<>();
        imageFileBeans = (ArrayList<FileBean>) getIntent().getSerializableExtra("imageFileBeans");
        selectFileBeans = (ArrayList<FileBean>) getIntent().getSerializableExtra("selectFileBeans");
        currentPager = getIntent().getIntExtra("position", 0);
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        initData();
        initView();
    }

    private void initData() {
        for (int i = 0; i < imageFileBeans.size(); i++) {
            View inflate = View.inflate(getApplicationContext(), R.layout.item_img_viewpager_pictureset, null);
            views.add(inflate);
        }
    }

    private void initView() {
        ImageView img_back = findViewById(R.id.img_back_fileSelectPicture);
        tv_num = findViewById(R.id.tv_num_fileSelectPicture);
        img_select = findViewById(R.id.img_select_fileSelectPicture);
        // The counter is 1-based, e.g. the first of five images shows "1/5".
        tv_num.setText((currentPager + 1) + "/" + views.size());
        ViewPager mViewPager = findViewById(R.id.viewPager_fileSelectPicture);
        MyViewPagerAdapter viewPagerAdapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewPagerPadding));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tick, currentPager and counter in step with the page the user lands
                // on.
                img_select.setBackgroundResource(selectFileBeans.contains(imageFileBeans.get(position)) ? R.drawable.picture_select : R.drawable.picture_unselect);
                currentPager = position;
                tv_num.setText((position + 1) + "/" + views.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(currentPager);
        // The tick for the starting page is set here directly instead of relying on the
        // page-change listener.
        img_select.setBackgroundResource(selectFileBeans.contains(imageFileBeans.get(currentPager)) ? R.drawable.picture_select : R.drawable.picture_unselect);
        tv_fileSize = findViewById(R.id.tv_fileSize_fileSelectPicture);
        tv_send = findViewById(R.id.tv_send_fileSelectPicture);
        setButtomView();
        MyOnClickListener listener = new MyOnClickListener();
        img_back.setOnClickListener(listener);
        img_select.setOnClickListener(listener);
        tv_send.setOnClickListener(listener);
    }

    /**
     * Totals the size and count of the selection for the bottom bar, greying the send button when
     * the count is 0.
     */
    private void setButtomView() {
        long fileSize = 0;
        int sendCount = 0;
        for (FileBean fileBean : selectFileBeans) {
            fileSize += fileBean.getFileSize();
            sendCount++;
        }
        tv_fileSize.setText("已选" + CommonUtils.FormetFileSize(fileSize));
        tv_send.setText("发送(" + sendCount + ")");
        if (sendCount == 0) {
            tv_send.setTextColor(CommonUtils.getColor(R.color.XXDeepGrey));
            tv_send.setBackgroundResource(R.drawable.solid_xlightgrey_coners_2);
        } else {
            tv_send.setTextColor(CommonUtils.getColor(R.color.white));
            tv_send.setBackgroundResource(R.drawable.solid_blue_coners_2);

        }
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.img_back_fileSelectPicture) {
                onBackPressed();
            } else if (i == R.id.img_select_fileSelectPicture) {
                // Acts on the picture of the page now shown. A second tap removes a picture that
                // is already selected.
                FileBean currentFileBean = imageFileBeans.get(currentPager);
                if (selectFileBeans.contains(currentFileBean)) {
                    selectFileBeans.remove(currentFileBean);
                    img_select.setBackgroundResource(R.drawable.picture_unselect);
                    setButtomView();
                } else {
                    if (selectFileBeans.size() >= maxSelectCount) {
                        showToast("最多可以选择" + maxSelectCount + "个文件");
                    } else {
                        // The 10,485,760-byte limit is checked only after the count limit, so a
                        // full selection reports the count first.
                        if (currentFileBean.getFileSize() > 10 * 1024 * 1024) {
                            showToast("选择的图片不能大于10M");
                            return;
                        }
                        selectFileBeans.add(currentFileBean);
                        img_select.setBackgroundResource(R.drawable.picture_select);
                        setButtomView();
                    }
                }
            } else if (i == R.id.tv_send_fileSelectPicture) {
                // Returns the selection with RESULT_OK, whether or not anything is selected.
                Intent intent = new Intent();
                intent.putExtra("selectFileBeans", selectFileBeans);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are identified by the view instance itself, since instantiateItem returns the
            // view.
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            DragImageView dragImageView = views.get(position).findViewById(R.id.img_item_pictureSet);
            dragImageView.setController(CommonUtils.getController(dragImageView, Uri.parse("file://" + imageFileBeans.get(position).getLocationPath()), CommonUtils.getScreenWidth() / 4, CommonUtils.getScreenHeight() / 4));

            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in views and is reattached if the page is shown
            // again.
            container.removeView(views.get(position));
        }
    }
}
