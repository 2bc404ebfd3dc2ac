/*
 * Previews local pictures one page at a time so the user can mark which ones to send, starting at
 * the page whose path equals "targetPath". Selection state lives in selectImagePaths, seeded from
 * the "selectPaths" extra and capped by "maxSelectCount"; the page listener and the select button
 * keep the check icon and the send label in step with it. Back returns the selection with
 * RESULT_CANCELED, send returns it with RESULT_OK, and the caller receives it under "selectPaths"
 * either way.
 */
package com.telbetia.android.holly.uc_test.ui;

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
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.DragImageView;

import java.util.ArrayList;
import java.util.List;

public class PictureShowSendActivity extends UCBaseActivity {
    private TextView tv_num, tv_send;
    private int currentPager;
    private int maxSelectCount;
    /**
     * Kept as an ArrayList because it is put straight into the result Intent.
     */
    private ArrayList<String> selectImagePaths;
    private List<String> totalPaths;
    private List<View> views;
    private ImageView img_select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_show_send);
        init();
    }

    private void init() {
        views = new ArrayList<>();
        totalPaths = new ArrayList<>();
        selectImagePaths = new ArrayList<>();
        // Without the extra, only one picture may be selected.
        maxSelectCount = getIntent().getIntExtra("maxSelectCount", 1);
        initData();
        initView();
    }

    private void initData() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        ArrayList<String> paths1 = getIntent().getStringArrayListExtra("selectPaths");
        String targetPath = getIntent().getStringExtra("targetPath");
        totalPaths.addAll(paths);
        selectImagePaths.addAll(paths1);
        for (int i = 0; i < paths.size(); i++) {
            View view = View.inflate(getApplicationContext(), R.layout.item_img_viewpager_pictureset, null);
            views.add(view);
            // currentPager ends at the last index whose path equals targetPath; if none match it
            // stays at its default 0.
            if (targetPath.equals(paths.get(i))) {
                currentPager = i;
            }
        }
    }

    private void initView() {
        ImageView img_back = (ImageView) findViewById(R.id.img_back_pictureShowSend);
        tv_num = (TextView) findViewById(R.id.tv_num_pictureShowSend);
        img_select = (ImageView) findViewById(R.id.img_select_pictureShowSend);
        // Page label is 1-based, e.g. the third of eight pictures shows "3/8".
        tv_num.setText((currentPager + 1) + "/" + views.size());
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager_pictureShowSend);
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewPagerPadding));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // The check icon shows whether the newly shown picture's path is already selected.
                img_select.setBackgroundResource(selectImagePaths.contains(totalPaths.get(arg0)) ? R.drawable.picture_select : R.drawable.picture_unselect);
                currentPager = arg0;
                tv_num.setText((arg0 + 1) + "/" + views.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mViewPager.setCurrentItem(currentPager);
        // Set once here for the first page shown.
        img_select.setBackgroundResource(selectImagePaths.contains(totalPaths.get(currentPager)) ? R.drawable.picture_select : R.drawable.picture_unselect);

        tv_send = (TextView) findViewById(R.id.tv_send_pictureShowSend);
        // The send label carries the selected count once there is one, e.g. two selected gives
        // "发送(2)".
        tv_send.setText(selectImagePaths.size() == 0 ? "发送" : "发送(" + selectImagePaths.size() + ")");

        MyOnClickListener listener = new MyOnClickListener();
        img_back.setOnClickListener(listener);
        img_select.setOnClickListener(listener);
        tv_send.setOnClickListener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.img_back_pictureShowSend:
                    intent = new Intent();
                    intent.putExtra("selectPaths", selectImagePaths);
                    // Back still returns the current selection, marked as cancelled, so the caller
                    // can keep any changes made here.
                    setResult(RESULT_CANCELED, intent);
                    PictureShowSendActivity.this.finish();
                    break;
                case R.id.img_select_pictureShowSend:
                    String selectPath = totalPaths.get(currentPager);
                    // Tapping the icon toggles the current picture; deselecting always succeeds,
                    // selecting is refused with a toast once the cap is reached, e.g. with
                    // maxSelectCount 3 and three already chosen.
                    if (selectImagePaths.contains(selectPath)) {
                        selectImagePaths.remove(selectPath);
                        tv_send.setText(selectImagePaths.size() == 0 ? "发送" : "发送(" + selectImagePaths.size() + ")");
                        img_select.setBackgroundResource(R.drawable.picture_unselect);
                    } else if (selectImagePaths.size() >= maxSelectCount) {
                        showToast("最多可以选择" + maxSelectCount + "张");
                    } else {
                        selectImagePaths.add(selectPath);
                        // After an add the list is never empty, so this always shows the counted
                        // label.
                        tv_send.setText(selectImagePaths.size() == 0 ? "发送" : "发送(" + selectImagePaths.size() + ")");
                        img_select.setBackgroundResource(R.drawable.picture_select);
                    }
                    break;
                case R.id.tv_send_pictureShowSend:
                    // Nothing selected: send the picture currently shown
                    if (selectImagePaths.size() == 0) {
                        selectImagePaths.add(totalPaths.get(currentPager));
                    }
                    intent = new Intent();
                    intent.putExtra("selectPaths", selectImagePaths);
                    setResult(RESULT_OK, intent);
                    PictureShowSendActivity.this.finish();
                    break;
            }
        }
    }

    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            DragImageView dragImageView = ((DragImageView) views.get(position).findViewById(R.id.img_item_pictureSet));
            // Every path is treated as a local file, so the file scheme is prefixed before
            // parsing.
            dragImageView.setController(CommonUtils.getController(dragImageView, Uri.parse("file://" + totalPaths.get(position))));
            container.addView(views.get(position));
            dragImageView.setOnDragImageClickListener(new CommonInterface.OnDragImageClickListener() {
                @Override
                public void onDragImageClick() {
                    // A tap closes the preview without calling setResult, so the caller receives
                    // RESULT_CANCELED with no selection data.
                    PictureShowSendActivity.this.finish();
                }
            });
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }
}
