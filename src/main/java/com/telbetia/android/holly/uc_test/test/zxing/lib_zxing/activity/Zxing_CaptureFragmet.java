/*
 * Ties the camera to both the fragment's lifecycle and the preview surface. onResume registers for
 * surface callbacks and opens the camera at once if the surface is already valid; otherwise
 * surfaceCreated opens it. onPause and surfaceDestroyed close it. Frames are requested one at a
 * time through one-shot preview callbacks, so only one decode runs at once. The worker thread
 * posts its outcome to the main thread, where the flags change and either the text is delivered or
 * the next frame is requested.
 */
package com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.telbetia.android.holly.uc_test.R;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.view.ZxingViewfinderResultPointCallback;
import com.telbetia.android.holly.uc_test.test.zxing.lib_zxing.view.ZxingViewfinderView;

/**
 * The scan: the platform's camera previews into the layout's SurfaceView (preview_view) under
 * the finder (viewfinder_view); each preview frame is decoded off the main thread until one holds
 * a code, whose text goes to the analyze callback once. Whether the camera opened is told to the
 * camera-init callback (null, or what went wrong). The points the decoder finds on the way are
 * drawn on the finder.
 */
public class Zxing_CaptureFragmet extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface CameraInitCallBack {
        void callBack(Exception e);
    }

    /**
     * Decode threads post their outcome here, so callbacks and camera calls after a decode run on
     * the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Zxing_CodeUtils.AnalyzeCallback analyzeCallback;
    private CameraInitCallBack cameraInitCallBack;
    private Camera camera;
    private SurfaceHolder holder;
    private ZxingViewfinderView viewfinderView;
    /**
     * True while a frame is being decoded; onPreviewFrame drops frames until the posted outcome
     * clears it.
     */
    private volatile boolean decoding;
    /**
     * Once set it is never cleared, so no further frame is decoded, even after pause and resume,
     * and a code is delivered at most once per fragment.
     */
    private boolean found;

    public void setAnalyzeCallback(Zxing_CodeUtils.AnalyzeCallback analyzeCallback) {
        this.analyzeCallback = analyzeCallback;
    }

    public void setCameraInitCallBack(CameraInitCallBack cameraInitCallBack) {
        this.cameraInitCallBack = cameraInitCallBack;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A caller can pass another layout under LAYOUT_ID; it must still contain viewfinder_view
        // and preview_view, since both are looked up below.
        int layoutId = getArguments() == null ? R.layout.fragment_captur : getArguments().getInt(Zxing_CodeUtils.LAYOUT_ID, R.layout.fragment_captur);
        View view = inflater.inflate(layoutId, container, false);
        viewfinderView = (ZxingViewfinderView) view.findViewById(R.id.viewfinder_view);
        holder = ((SurfaceView) view.findViewById(R.id.preview_view)).getHolder();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        holder.addCallback(this);
        // After a pause the surface can still be valid, and then surfaceCreated does not fire
        // again, so the camera is opened here.
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            openCamera();
        }
    }

    @Override
    public void onPause() {
        // Unregistered first, so surface callbacks cannot reopen the camera while the fragment is
        // paused.
        holder.removeCallback(this);
        closeCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Keeps the camera from being opened twice when onResume has already opened it.
        if (camera == null) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        closeCamera();
    }

    private void openCamera() {
        Exception failure = null;
        try {
            // Camera.open() returns the first back-facing camera, or null when the device has
            // none, hence the check.
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("no camera");
            }
            // Rotates only what is shown, for a portrait screen; the frames given to
            // onPreviewFrame keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
            // Only one frame is requested here; each later frame is requested after the previous
            // decode has found nothing.
            camera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            failure = e;
            // Releases a half-opened camera so it is not held after a failure; the callback below
            // then gets the exception, or null on success.
            closeCamera();
        }
        if (cameraInitCallBack != null) {
            cameraInitCallBack.callBack(failure);
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // Clears any pending callback, the one-shot one included, before stopping and
            // releasing the camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulled so that a decode result posted later does not request frames from a released
            // camera.
            camera = null;
        }
    }

    /** A preview frame (NV21): decoded on a thread of its own; the next frame is asked for when it holds no code. */
    @Override
    public void onPreviewFrame(final byte[] data, Camera previewCamera) {
        // Drops the frame while another one is being decoded or once a code has been found.
        if (decoding || found || data == null) {
            return;
        }
        // The preview size is the frame's width and height in pixels; the luminance source reads
        // the first width × height bytes, which are the Y plane of NV21.
        Camera.Size size = previewCamera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decoding = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // The whole frame is searched, with no crop and no mirroring; the finder's
                    // callback receives the candidate points as they are found.
                    result = Zxing_CodeUtils.decode(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false),
                            viewfinderView == null ? null : new ZxingViewfinderResultPointCallback(viewfinderView));
                } catch (IllegalArgumentException e) {
                    // a frame smaller than its size says: skip it
                }
                final Result decoded = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, on the main thread, so the next requested frame is
                        // accepted.
                        decoding = false;
                        // found is checked again so that a code is never delivered twice.
                        if (decoded != null && !found) {
                            found = true;
                            if (analyzeCallback != null) {
                                analyzeCallback.onAnalyzeSuccess(null, decoded.getText());
                            }
                        } else if (camera != null && !found) {
                            // camera can be null here if onPause or surfaceDestroyed closed it
                            // while the decode ran; otherwise the next preview frame is requested.
                            camera.setOneShotPreviewCallback(Zxing_CaptureFragmet.this);
                        }
                    }
                });
            }
        }).start();
    }
}
