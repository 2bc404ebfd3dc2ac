/*
 * Shows a captured picture whose file path arrives in the "picture" extra, lets the user accept or
 * reject it, and reports the choice to the caller as the activity result.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;

public class CameraPreviewActivity extends UCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_preview);
        initView();
    }

    private void initView() {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView)findViewById(R.id.img_picture_cameraPreviewActivity);
        ImageView img_cancel = (ImageView)findViewById(R.id.img_cancel_cameraPreviewActivity);
        ImageView img_comfirm = (ImageView)findViewById(R.id.img_comfirm_cameraPreviewActivity);

        String picPath = getIntent().getStringExtra("picture");
        // The path is turned into a file URI so Fresco's SimpleDraweeView can load it from local
        // storage.
        simpleDraweeView.setImageURI(Uri.parse("file:///"+picPath));

        MyOnClickListener l = new MyOnClickListener();
        img_cancel.setOnClickListener(l);
        img_comfirm.setOnClickListener(l);
    }

    /**
     * Cancel returns RESULT_CANCELED with no data; confirm returns RESULT_OK and hands back the
     * same path under the "picture" key, so the caller receives the path it sent.
     */
    private class MyOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.img_cancel_cameraPreviewActivity:
                    setResult(RESULT_CANCELED);
                    finish();
                    break;
                case R.id.img_comfirm_cameraPreviewActivity:
                    setResult(RESULT_OK,new Intent().putExtra("picture", getIntent().getStringExtra("picture")));
                    finish();
                    break;
            }
        }
    }
}
