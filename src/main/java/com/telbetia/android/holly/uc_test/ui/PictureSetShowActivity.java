/*
 * Shows a swipeable set of pictures from the Intent's "paths" list, either remote (OSS) or local
 * files, and offers a bottom menu to forward the current picture to a friend or save it to the
 * device. onCreate reads the source and menu type, init builds the menu labels, initData inflates
 * one page view per path, and initView wires the ViewPager and menu button. The adapter and page
 * listener share the views, picturePaths and currentPager fields, so every menu action acts on
 * whichever page is showing when it is chosen.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCApplication;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.ChatMessage;
import com.telbetia.android.holly.uc_test.resource.UserInfo;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.OSSUtils;
import com.telbetia.android.holly.uc_test.utils.SendMessageUtils;
import com.telbetia.android.holly.uc_test.view.DragImageView;
import com.telbetia.android.holly.uc_test.view.FrescoCircleProgressDrawable;
import com.telbetia.android.holly.uc_test.view.popupwindow.BottomFunctionPopupwindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSetShowActivity extends UCBaseActivity {
    // 0: remote (OSS) pictures, 1: local files
    private int picFromType = -1;
    /**
     * Chooses the menu entries in init: 0 gives only the save entry, 1 gives send then save, and
     * any other value leaves the menu empty.
     */
    private int funcationType;
    /**
     * Index of the page on screen; it starts from the "position" extra and is updated on every
     * page selection, and both menu handlers read it rather than a captured index.
     */
    private int currentPager;
    /**
     * One inflated page per path, kept at the same index as picturePaths; the adapter reuses these
     * same instances, so each page is inflated only once.
     */
    private List<View> views;
    private List<String> picturePaths;
    private TextView tv_pager;
    private OSSUtils ossUtils;
    private BottomFunctionPopupwindow popupWindow;
    private List<String> funcationNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_set_show);
        picFromType = getIntent().getIntExtra("picFromType", -1);
        funcationType = getIntent().getIntExtra("funcationType", -1);
        init();
    }

    private void init() {
        // The OSS helper is needed only for remote pictures (picFromType 0) to build the first
        // image Uri in instantiateItem.
        ossUtils = OSSUtils.getInstance(getApplicationContext());
        views = new ArrayList<>();
        picturePaths = new ArrayList<>();
        funcationNames = new ArrayList<>();
        if (funcationType == 0) {
            funcationNames.add("保存到手机");
        } else if (funcationType == 1) {
            funcationNames.add("发送给好友");
            funcationNames.add("保存到手机");
        }
        // initData must run before initView because the adapter count and the page label both come
        // from views.size().
        initData();
        initView();
    }

    private void initData() {
        currentPager = getIntent().getIntExtra("position", 0);
        // Appends every path from the Intent; the list order defines page order and the index that
        // "position" refers to.
        picturePaths.addAll(getIntent().getStringArrayListExtra("paths"));
        for (int i = 0; i < picturePaths.size(); i++) {
            View item_set = View.inflate(getApplicationContext(), R.layout.item_img_viewpager_pictureset, null);
            views.add(item_set);
        }
    }

    private void initView() {
        ImageView img_mune = (ImageView) findViewById(R.id.img_mune_pictureSetActivity);
        tv_pager = (TextView) findViewById(R.id.tv_pictureSetActivity);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager_pictureSetActivity);
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.viewPagerPadding));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                currentPager = arg0;
                // The label is 1-based: selecting index 2 of 5 pages shows "3/5".
                tv_pager.setText((arg0 + 1) + "/" + views.size());
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        // With no pictures the label is left untouched instead of showing "1/0".
        if (!views.isEmpty()) {
            tv_pager.setText((currentPager + 1) + "/" + views.size());
        }
        // Jumps to the page given by "position"; the label above was already set for it directly.
        mViewPager.setCurrentItem(currentPager);

        img_mune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow = new BottomFunctionPopupwindow(PictureSetShowActivity.this, funcationNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                    @Override
                    public void onSelectItem(int position) {
                        // Dispatch is by label text, so a case only runs if init put that exact
                        // label into funcationNames.
                        switch (funcationNames.get(position)) {
                            case "发送给好友":
                                if (picFromType == 0) {
                                    UserInfo mUserInfo = UCApplication.getUserInfo();
                                    String key;
                                    // For a remote picture the message key is the part of the path
                                    // after "<account>/"; e.g. with account "u1" and path
                                    // ".../u1/chatpic/a.jpg" the key is "chatpic/a.jpg".
                                    if (picturePaths.get(currentPager).contains(mUserInfo.getAccount() + "/")) {
                                        key = picturePaths.get(currentPager).split(mUserInfo.getAccount() + "/")[1];
                                    } else {
                                        // If the path does not contain the account segment, the
                                        // key is rebuilt as "chatpic/" plus the file name, e.g.
                                        // ".../x/b.png" gives "chatpic/b.png".
                                        key = "chatpic/" + new File(picturePaths.get(currentPager)).getName();
                                    }
                                    ChatMessage chatMessage = SendMessageUtils.getInstance().newChatMessage("图片", "", "img", "", key, "", "", 0);
                                    // The service URL is just the last segment of the key, e.g.
                                    // "a.jpg" for "chatpic/a.jpg".
                                    chatMessage.setServiceUrl(new File(key).getName());
                                    startActivity(new Intent(PictureSetShowActivity.this, TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                                }
                                break;
                            case "保存到手机":
                                try {
                                    DragImageView dragImageView = (DragImageView) views.get(currentPager).findViewById(R.id.img_item_pictureSet);
                                    // The drawing cache is switched on only long enough to grab
                                    // the view's rendered bitmap for saving, then switched off
                                    // again so the cache is not kept.
                                    dragImageView.setDrawingCacheEnabled(true);
                                    CommonUtils.saveBitmapToSD(dragImageView.getDrawingCache());
                                    dragImageView.setDrawingCacheEnabled(false);
                                    showToast("保存成功");
                                } catch (XMException e) {
                                    showToast(e.getMessage());
                                }
                                break;
                        }

                    }
                });
                // The menu is anchored to the window's decor view at the bottom centre, so it
                // appears over the whole screen regardless of which view was tapped.
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Pages are the prebuilt views, so the adapter only binds images and listeners, and attaches
     * or detaches views as the ViewPager asks.
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return arg0 == ((View) arg1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            DragImageView dragImageView = (DragImageView) views.get(position).findViewById(R.id.img_item_pictureSet);
            GenericDraweeHierarchy hierarchy = dragImageView.getHierarchy();
            // Each time a page is instantiated it gets a new circular progress drawable, shown
            // while the image loads.
            hierarchy.setProgressBarImage(new FrescoCircleProgressDrawable());
            if (picFromType == 0) {
                // Remote pictures pass two Uris to getController: the path rewritten by
                // setScalePicPath with factor 0.1, and the original path.
                dragImageView.setController(CommonUtils.getController(dragImageView, Uri.parse(ossUtils.setScalePicPath(picturePaths.get(position), 0.1)), Uri.parse(picturePaths.get(position))));
            } else if (picFromType == 1) {
                // Local entries are plain file-system paths, so the file scheme is prefixed before
                // parsing.
                dragImageView.setController(CommonUtils.getController(dragImageView, Uri.parse("file://" + picturePaths.get(position))));
            }
            dragImageView.setOnDragImageClickListener(new CommonInterface.OnDragImageClickListener() {
                @Override
                public void onDragImageClick() {
                    // A tap on the picture closes the viewer.
                    PictureSetShowActivity.this.finish();
                }
            });
            dragImageView.setOnDragImageLongClickListener(new MyOnDragImageLongClickListener(position));
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }
    }

    /**
     * Opens the same bottom menu as the menu button when a picture is long-pressed, acting on the
     * current page.
     */
    private class MyOnDragImageLongClickListener implements CommonInterface.OnDragImageLongClickListener {
        private int position;

        public MyOnDragImageLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onDragImageLongClick() {
            popupWindow = new BottomFunctionPopupwindow(PictureSetShowActivity.this, funcationNames, new BottomFunctionPopupwindow.OnSelectFuctionItemListener() {
                @Override
                public void onSelectItem(int position) {
                    switch (funcationNames.get(position)) {
                        case "发送给好友":
                            if (picFromType == 0) {
                                UserInfo mUserInfo = UCApplication.getUserInfo();
                                String key;
                                // Same key derivation as the menu button handler: the text after
                                // "<account>/" if present, otherwise "chatpic/" plus the file
                                // name.
                                if (picturePaths.get(currentPager).contains(mUserInfo.getAccount() + "/")) {
                                    key = picturePaths.get(currentPager).split(mUserInfo.getAccount() + "/")[1];
                                } else {
                                    key = "chatpic/" + new File(picturePaths.get(currentPager)).getName();
                                }
                                ChatMessage chatMessage = SendMessageUtils.getInstance().newChatMessage("图片", "", "img", "", key, "", "", 0);
                                chatMessage.setServiceUrl(new File(key).getName());
                                startActivity(new Intent(PictureSetShowActivity.this, TransmitActivity.class).putExtra("transmitMessage", chatMessage));
                            }
                            break;
                        case "保存到手机":
                            try {
                                DragImageView dragImageView = (DragImageView) views.get(currentPager).findViewById(R.id.img_item_pictureSet);
                                // Drawing cache is enabled just to capture the rendered bitmap and
                                // disabled right after.
                                dragImageView.setDrawingCacheEnabled(true);
                                CommonUtils.saveBitmapToSD(dragImageView.getDrawingCache());
                                dragImageView.setDrawingCacheEnabled(false);
                                showToast("保存成功");
                            } catch (XMException e) {
                                showToast(e.getMessage());
                            }
                            break;
                    }

                }
            });
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
