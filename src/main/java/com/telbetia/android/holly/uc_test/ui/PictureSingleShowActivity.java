/*
 * Shows one picture full screen, taken from the "url" extra and read as a local file path or a
 * full URL depending on the "type" extra. A tap closes the screen, and a long press asks for
 * confirmation before saving the rendered picture to the device.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.net.Uri;
import android.os.Bundle;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.interf.CommonInterface;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.utils.DialogUtils;
import com.telbetia.android.holly.uc_test.view.DragImageView;

public class PictureSingleShowActivity extends UCBaseActivity {
    private DragImageView dragImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_single_show);
        initView();
    }

    private void initView() {
        dragImageView = (DragImageView) findViewById(R.id.dragImageView_pictureSingleShow);
        dragImageView.setOnDragImageClickListener(new CommonInterface.OnDragImageClickListener() {
            @Override
            public void onDragImageClick() {
                PictureSingleShowActivity.this.finish();
            }
        });
        dragImageView.setOnDragImageLongClickListener(new CommonInterface.OnDragImageLongClickListener() {
            @Override
            public void onDragImageLongClick() {
                DialogUtils.showCustomTextViewDialog(PictureSingleShowActivity.this, "是否保存图片到图库", "", false, "是", "否", new CommonInterface.PositiveListener() {
                    @Override
                    public void onPositive() {
                        try {
                            // The view's drawing cache supplies the bitmap as rendered; it is
                            // turned off again after saving so the cache is not retained.
                            dragImageView.setDrawingCacheEnabled(true);
                            CommonUtils.saveBitmapToSD(dragImageView.getDrawingCache());
                            dragImageView.setDrawingCacheEnabled(false);
                            showToast("保存成功");
                        } catch (XMException e) {
                            // A failed save shows the exception's message in place of the success
                            // toast.
                            showToast(e.getMessage());
                        }

                    }
                });
            }
        });
        String mUrl = getIntent().getStringExtra("url");
        // 0: local file path, 1: full URL
        int type = getIntent().getIntExtra("type", -1);
        // Any type other than 0 or 1, including the default -1, leaves the view without a
        // controller, so no picture is loaded.
        if (type == 0) {
            dragImageView.setController(CommonUtils.getController(dragImageView, Uri.parse("file://" + mUrl)));
        } else if (type == 1) {
            dragImageView.setController(CommonUtils.getController(dragImageView, Uri.parse(mUrl)));
        }

    }

}
