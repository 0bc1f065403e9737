package com.welsazo.imagefinder.view;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The live picture of camera 0, turned to match the display. Opening the camera throws when it
 * can't be had; the camera is released when the view leaves the window.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera mCamera;
    private final Camera.Size previewSize;
    private final int displayOrientation;

    public CameraPreview(Activity activity) {
        super(activity);
        mCamera = Camera.open(0);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(0, info);
        int displayDegrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        displayOrientation = (info.orientation - displayDegrees + 360) % 360;
        mCamera.setDisplayOrientation(displayOrientation);
        previewSize = mCamera.getParameters().getPreviewSize();
        getHolder().addCallback(this);
    }

    public Camera getmCamera() {
        return mCamera;
    }

    public boolean isAutoFocusSupported() {
        return mCamera.getParameters().getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        mCamera.autoFocus(callback);
    }

    /**
     * The preview fills the screen's width.
     */
    public int getPreviewWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * The height that keeps the camera picture's aspect at the preview width.
     */
    public int getPreviewHeight() {
        boolean turned = displayOrientation % 180 != 0;
        int across = turned ? previewSize.height : previewSize.width;
        int down = turned ? previewSize.width : previewSize.height;
        return getPreviewWidth() * down / across;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.d("CameraPreview", "Error starting camera preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The layout fixes the size, so the running preview needs no change.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mCamera.stopPreview();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mCamera.release();
    }
}
