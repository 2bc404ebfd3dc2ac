package com.telbetia.android.holly.uc_test.view;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.telbetia.android.holly.uc_test.resource.XMException;

import java.io.IOException;
import java.util.List;

/**
 * The camera's preview on a surface, on the platform's camera: opens the back camera (or the one
 * switched to), keeps the flash mode chosen, and takes a JPEG picture.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    public enum FlashMode {
        AUTO, ON, OFF
    }

    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private FlashMode flashMode = FlashMode.AUTO;
    private boolean surfaceReady;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /** Whether the device has a front camera to switch to. */
    public boolean isFrontCamera() {
        return cameraId(Camera.CameraInfo.CAMERA_FACING_FRONT) >= 0;
    }

    /** Opens the camera of the facing chosen and starts its preview once the surface is there. */
    public void openCamera() {
        if (camera != null) {
            return;
        }
        int id = cameraId(facing);
        camera = id >= 0 ? Camera.open(id) : Camera.open();
        applyFlashMode();
        if (surfaceReady) {
            startPreview();
        }
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Changes to the camera facing that way (Camera.CameraInfo.CAMERA_FACING_BACK or _FRONT). */
    public void switchCamera(int facing) {
        this.facing = facing;
        releaseCamera();
        openCamera();
    }

    public void setFlashMode(FlashMode flashMode) {
        this.flashMode = flashMode;
        applyFlashMode();
    }

    /** Takes a picture; the callback gets it as JPEG bytes. */
    public void takePhoto(Camera.PictureCallback callback) throws XMException {
        if (camera == null) {
            throw new XMException("相机未打开,请检查设备");
        }
        camera.takePicture(null, null, callback);
    }

    private void applyFlashMode() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        String mode = flashMode == FlashMode.ON ? Camera.Parameters.FLASH_MODE_ON
                : flashMode == FlashMode.OFF ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_AUTO;
        List<String> supported = parameters.getSupportedFlashModes();
        if (supported != null && supported.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int cameraId(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                return id;
            }
        }
        return -1;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
