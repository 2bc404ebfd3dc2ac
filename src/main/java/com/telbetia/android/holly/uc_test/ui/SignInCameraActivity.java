/*
 * Shows a camera preview for signing in, stamps each photo with a time/date block and a
 * name/location block, and hands it to a preview screen before returning it to the caller.
 * onResume opens the camera and onPause releases it, so the camera is held only while the screen
 * is visible. A capture decodes the JPEG bytes, scales them to the screen size, draws both
 * watermark layouts over them, writes the result to a new file in the picture directory and starts
 * CameraPreviewActivity with that path. The path comes back through onActivityResult and is passed
 * on unchanged as the "picture" extra of this activity's own result.
 */
package com.telbetia.android.holly.uc_test.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.base.UCBaseActivity;
import com.telbetia.android.holly.uc_test.resource.Constant;
import com.telbetia.android.holly.uc_test.resource.XMException;
import com.telbetia.android.holly.uc_test.utils.CommonUtils;
import com.telbetia.android.holly.uc_test.view.CameraView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

/**
 * 签到 拍照
 */
public class SignInCameraActivity extends UCBaseActivity {

    /**
     * Top settings bar; only its bottom edge is read, to shift the date watermark upward when the
     * final image is composed.
     */
    private RelativeLayout rl_camera_setting;
    private ImageView img_camera_flash;
    private LinearLayout ll_waterMark_date;
    private LinearLayout ll_waterMark_location;
    private CameraView mCameraView;
    private Button bt_take_photo;
    /**
     * Path of the JPEG for the current capture; it is replaced with a new UUID-based name on each
     * shutter tap and reused by the delete calls on failure.
     */
    private String locationPath = "";
    /**
     * Flash mode index cycled by taps: 0 auto, 1 on, 2 off. It starts at 0 without any call to
     * setFlashMode, so the first tap moves to 1 (on).
     */
    private int flashState = 0;
    /**
     * Toggled before switchCamera is called, so it holds the facing requested by the last tap,
     * starting from the back camera.
     */
    private boolean isFontCamera = false;//是否是前置摄像头 默认是后置(false)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_camera);
        initView();
    }

    /**
     * Only PHOTO_PICTURE results are handled; other request codes do nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //在预览界面 点击确定
        if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_OK && data != null) {
            String picture = data.getStringExtra("picture");
            // Forwards the preview's path to this activity's caller and closes the camera screen,
            // so the preview screen decides which picture is returned.
            setResult(RESULT_OK, new Intent().putExtra("picture", picture));
            finish();
        } else if (requestCode == Constant.RequestCode.PHOTO_PICTURE && resultCode == RESULT_CANCELED) {//在预览界面 点击取消 继续照
            // The capture button was made unclickable at the shutter tap; making it clickable
            // again lets the user shoot another photo.
            bt_take_photo.setClickable(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here pairs with releaseCamera in onPause, so the camera is reopened whenever the
        // screen returns to the foreground, including after the preview screen; any failure only
        // shows a toast.
        try {
            mCameraView.openCamera();
        } catch (Exception e) {
            showToast("请检查设备");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.releaseCamera();
    }

    private void initView() {
        rl_camera_setting = (RelativeLayout) findViewById(R.id.rl_camera_setting_signInCameraActivity);
        img_camera_flash = (ImageView) findViewById(R.id.img_camera_flash_signInCameraActivity);
        ImageView img_camera_change = (ImageView) findViewById(R.id.img_camera_change_signInCameraActivity);
        TextView tv_cancel = (TextView) findViewById(R.id.tv_cancel_signInCameraActivity);
        ll_waterMark_date = (LinearLayout) findViewById(R.id.ll_waterMark_date_signInCameraActivity);
        TextView tv_time_waterMark = (TextView) findViewById(R.id.tv_time_waterMark_signInCameraActivity);
        TextView tv_date_waterMark = (TextView) findViewById(R.id.tv_date_waterMark_signInCameraActivity);
        ll_waterMark_location = (LinearLayout) findViewById(R.id.ll_waterMark_location_signInCameraActivity);
        TextView tv_name_waterMark = (TextView) findViewById(R.id.tv_name_waterMark_signInCameraActivity);
        TextView tv_location_waterMark = (TextView) findViewById(R.id.tv_location_waterMark_signInCameraActivity);
        mCameraView = (CameraView) findViewById(R.id.cameraView_signInActivity);
        bt_take_photo = (Button) findViewById(R.id.bt_take_photo_signInCameraActivity);


        // The time and date texts are set once, so the watermark shows the moment the screen was
        // created, not the moment of the shot.
        tv_time_waterMark.setText(CommonUtils.getDate(new Date(), "HH:mm"));
        tv_date_waterMark.setText(CommonUtils.getDate(new Date(), "yyyy年MM月dd日") + CommonUtils.getStringWeek(new Date()));
        tv_name_waterMark.setText(getIntent().getStringExtra("memberName"));
        tv_location_waterMark.setText(getIntent().getStringExtra("location"));

        img_camera_change.setVisibility(mCameraView.isFrontCamera() ? View.VISIBLE : View.GONE);//照相机没有前置摄像头不显示
        //添加监听
        MyOnClickListener listener = new MyOnClickListener();
        img_camera_flash.setOnClickListener(listener);
        img_camera_change.setOnClickListener(listener);
        tv_cancel.setOnClickListener(listener);
        bt_take_photo.setOnClickListener(listener);
    }

    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_camera_flash_signInCameraActivity:
                    // Modulo 3 keeps the index in 0..2: from 2 a tap gives (2 + 1) % 3 = 0, back
                    // to auto.
                    flashState = (flashState + 1) % 3;
                    if (flashState == 0) {
                        img_camera_flash.setBackgroundResource(R.drawable.camera_flash_auto);
                        mCameraView.setFlashMode(CameraView.FlashMode.AUTO);
                    } else if (flashState == 1) {
                        img_camera_flash.setBackgroundResource(R.drawable.camera_flash_on);
                        mCameraView.setFlashMode(CameraView.FlashMode.ON);
                    } else if (flashState == 2) {
                        img_camera_flash.setBackgroundResource(R.drawable.camera_flash_off);
                        mCameraView.setFlashMode(CameraView.FlashMode.OFF);
                    }
                    break;
                case R.id.img_camera_change_signInCameraActivity://切换镜头
                    isFontCamera = !isFontCamera;
                    if (isFontCamera) {
                        mCameraView.switchCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
                    } else {
                        mCameraView.switchCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
                    }
                    break;
                case R.id.tv_cancel_signInCameraActivity:
                    finish();
                    break;
                case R.id.bt_take_photo_signInCameraActivity:
                    try {
                        // Disabled here and re-enabled when the preview comes back with
                        // RESULT_CANCELED or the capture fails. A second tap therefore cannot start another capture
                        // while one is being taken or previewed.
                        bt_take_photo.setClickable(false);
                        // A random UUID name gives each capture its own file, such as "<picture
                        // dir>/<uuid>.jpg", so earlier shots are not overwritten.
                        locationPath = CommonUtils.getPicturePath() + "/" + UUID.randomUUID() + ".jpg";
                        mCameraView.takePhoto(new Camera.PictureCallback() {
                            @Override
                            public void onPictureTaken(byte[] bytes, Camera camera) {
                                //处理原始照片
                                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                                // Stretches the decoded photo to exactly the screen width and
                                // height, ignoring its aspect ratio, so coordinates taken from the
                                // on-screen watermark views can be used as pixel positions.
                                Bitmap mBitmap = Bitmap.createScaledBitmap(bitmap, CommonUtils.getScreenWidth(), CommonUtils.getScreenHeight(), true);

                                //拿到时间打水印LinearLayout的bitmap
                                Bitmap bmp_date = Bitmap.createBitmap(ll_waterMark_date.getWidth(), ll_waterMark_date.getHeight(), Bitmap.Config.ARGB_8888);
                                // Renders the layout's current on-screen look into an offscreen
                                // bitmap of the same size; the layout must already be laid out,
                                // because createBitmap rejects a zero width or height.
                                ll_waterMark_date.draw(new Canvas(bmp_date));

                                //拿到定位打水印LinearLayout的bitmap
                                Bitmap bmp_location = Bitmap.createBitmap(ll_waterMark_location.getWidth(), ll_waterMark_location.getHeight(), Bitmap.Config.ARGB_8888);
                                ll_waterMark_location.draw(new Canvas(bmp_location));


                                // Composite image the size of the scaled photo; the layers are
                                // drawn as photo, then date block, then location block, so later
                                // layers cover earlier ones.
                                Bitmap newb = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                                Canvas cv = new Canvas(newb);

                                //拍摄的照片为底
                                cv.drawBitmap(mBitmap, 0, 0, null);
                                //添加时间水印
                                cv.drawBitmap(bmp_date, ll_waterMark_date.getLeft(), ll_waterMark_date.getTop() - rl_camera_setting.getBottom(), null);
                                //添加定位和名字的水印
                                cv.drawBitmap(bmp_location, ll_waterMark_location.getLeft(), ll_waterMark_location.getTop(), null);
                                //保存图层
                                cv.save(Canvas.ALL_SAVE_FLAG);
                                cv.restore();

                                FileOutputStream fileOutputStream = null;
                                try {
                                    // FileOutputStream creates or truncates the file; if the
                                    // directory cannot be written it throws FileNotFoundException,
                                    // which is handled below.
                                    fileOutputStream = new FileOutputStream(locationPath);
                                    // Quality 100 is the highest JPEG setting. The preview screen
                                    // is started with the path while the stream is still open; the
                                    // finally block closes it right after.
                                    newb.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                    startActivityForResult(new Intent(SignInCameraActivity.this, CameraPreviewActivity.class).putExtra("picture", locationPath), Constant.RequestCode.PHOTO_PICTURE);
                                } catch (FileNotFoundException e) {
                                    // Removes any partly created file and makes the shutter
                                    // clickable again so the user can retry.
                                    new File(locationPath).delete();
                                    showToast(e.getMessage());
                                    bt_take_photo.setClickable(true);
                                } finally {
                                    try {
                                        if (fileOutputStream != null) {
                                            fileOutputStream.close();
                                        }
                                    } catch (IOException e) {
                                        new File(locationPath).delete();
                                    }
                                }
                            }
                        });
                    } catch (XMException e) {
                        // When takePhoto throws XMException, its message is shown and the shutter
                        // is made clickable again.
                        showToast(e.getMessage());
                        bt_take_photo.setClickable(true);
                    }
                    break;
            }
        }
    }


}
