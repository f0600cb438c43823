/*
 * Ties the SurfaceView's surface lifecycle to the android.hardware.Camera API: surfaceCreated
 * opens the camera and starts the preview, and surfaceDestroyed releases it. The camera was opened
 * on the main thread, so frames reach onPreviewFrame there. They are converted and passed to the
 * callback on frameThread, then their buffer is handed back to the camera on the main thread.
 * camera and the preview size are touched only on the main thread; callback is volatile because
 * the worker reads it. destory must be called to stop frameThread.
 */
package com.by.by_light.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;

/**
 * 相机预览取帧: shows the back camera's preview on a SurfaceView and hands each frame to the
 * callback as a Bitmap, on a worker thread. The camera is opened when the surface appears and
 * released when it goes (hiding the SurfaceView releases it too). If no camera can be opened, for
 * instance without the CAMERA permission, the view stays empty and no frames come.
 */
public class CameraHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String TAG = CameraHelper.class.getSimpleName();

    /**
     * Used only to read the screen rotation for the display orientation.
     */
    private final Activity activity;
    private final SurfaceView surfaceView;
    /**
     * Buffers are returned to the camera through this handler, on the thread that owns the camera.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single worker, so frames are converted and delivered one at a time, in order.
     */
    private final HandlerThread frameThread;
    private final Handler frameHandler;

    /**
     * Null while closed, before the first open, after a failed open and after destory.
     */
    private Camera camera;
    /**
     * Read from the camera on each open; the buffer size and every conversion use these values.
     */
    private int previewWidth;
    private int previewHeight;
    private volatile FrameCallback callback;
    /**
     * Stops a late surfaceCreated from reopening the camera after destory.
     */
    private boolean isDestroyed;

    public CameraHelper(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        frameThread = new HandlerThread("CameraFrameThread");
        // Must be started before getLooper, which returns null for a thread that is not running.
        frameThread.start();
        frameHandler = new Handler(frameThread.getLooper());
        surfaceView.getHolder().addCallback(this);
        // The surface may already exist when the helper is made after the view was attached.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            openCamera(surfaceView.getHolder());
        }
    }

    /**
     * Can be called at any time; frames converted while it is null are dropped.
     */
    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /**
     * 释放相机. The helper cannot be used again afterwards.
     */
    public void destory() {
        // Set first, so a surface callback arriving during teardown cannot reopen the camera.
        isDestroyed = true;
        // Frame tasks already queued now find no callback and deliver nothing.
        callback = null;
        surfaceView.getHolder().removeCallback(this);
        releaseCamera();
        // Drops queued frame tasks. Buffers they would have returned are not needed, because the
        // camera is already released.
        frameHandler.removeCallbacksAndMessages(null);
        // Lets a task that is already running finish before the looper stops.
        frameThread.quitSafely();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview must stop before the surface is gone.
        releaseCamera();
    }

    /**
     * Runs on the main thread; every Camera call of this class does.
     */
    private void openCamera(SurfaceHolder holder) {
        // Opens at most once. A repeated surfaceCreated or the constructor's early open does not
        // open a second camera.
        if (isDestroyed || camera != null) {
            return;
        }
        try {
            // With no argument this opens the first back-facing camera, and returns null when the
            // device has none.
            camera = Camera.open();
            if (camera == null) {
                Log.w(TAG, "no back camera");
                return;
            }
            camera.setDisplayOrientation(getDisplayOrientation());
            Camera.Parameters parameters = camera.getParameters();
            // NV21 is the layout nv21ToBitmap gives YuvImage, so the two must stay the same.
            parameters.setPreviewFormat(ImageFormat.NV21);
            camera.setParameters(parameters);
            // Parameters are read again to get the size the camera actually uses.
            Camera.Size size = camera.getParameters().getPreviewSize();
            previewWidth = size.width;
            previewHeight = size.height;
            camera.setPreviewDisplay(holder);
            // One buffer: a new frame is delivered only after the last one was converted and its
            // buffer handed back, so slow conversions drop frames instead of queueing them.
            camera.addCallbackBuffer(new byte[previewWidth * previewHeight
                    * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);
            // With-buffer mode only delivers a frame into buffers added through addCallbackBuffer.
            camera.setPreviewCallbackWithBuffer(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.w(TAG, "camera not available", e);
            // A half-opened camera is released, so the next surfaceCreated can try again.
            releaseCamera();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // The callback is removed before stopping, so no frame arrives for a camera being
                // released.
                camera.setPreviewCallbackWithBuffer(null);
                camera.stopPreview();
                camera.release();
            } catch (Exception e) {
                Log.w(TAG, "camera release", e);
            }
            // Cleared even if release threw, so openCamera can open a new camera later.
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) {
            return;
        }
        // The camera and size are captured now, so a reopen with another size cannot change how
        // this frame is handled.
        final Camera frameCamera = camera;
        final int width = previewWidth;
        final int height = previewHeight;
        frameHandler.post(() -> {
            // The volatile field is read once, so the null check and the call see the same
            // callback.
            FrameCallback frameCallback = callback;
            if (frameCallback != null) {
                Bitmap bitmap = nv21ToBitmap(data, width, height);
                if (bitmap != null) {
                    frameCallback.onFrameCallback(bitmap);
                }
            }
            // The buffer goes back only to the camera that filled it, and only while it is open.
            mainHandler.post(() -> {
                // After a release or a reopen the fields hold a different camera or null, and the
                // buffer is dropped.
                if (CameraHelper.this.camera == frameCamera) {
                    frameCamera.addCallbackBuffer(data);
                }
            });
        });
    }

    private Bitmap nv21ToBitmap(byte[] data, int width, int height) {
        // Null strides mean tightly packed rows, matching the single buffer sized in openCamera.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compresses the whole frame at quality 80; on failure the callback is skipped, but the
        // buffer still goes back.
        if (!yuvImage.compressToJpeg(new Rect(0, 0, width, height), 80, outputStream)) {
            return null;
        }
        byte[] jpeg = outputStream.toByteArray();
        // The Bitmap is decoded from the JPEG bytes, so each frame is encoded and decoded once.
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    /**
     * Turns the preview upright for the current screen rotation (back camera).
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(findBackCameraId(), info);
        int degrees = 0;
        // The screen rotation is mapped to degrees; any other value stays at 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        // Example: sensor orientation 90 with the screen at 0 gives 90. With the screen at 270,
        // (90-270+360)%360 = 180; the +360 keeps the result from going negative.
        return (info.orientation - degrees + 360) % 360;
    }

    private int findBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        // Falls back to camera 0 when no back-facing camera is listed.
        return 0;
    }

    /**
     * Called on frameThread, not the main thread, so views must be updated through the UI thread.
     */
    public interface FrameCallback {
        void onFrameCallback(Bitmap bitmap);
    }
}
