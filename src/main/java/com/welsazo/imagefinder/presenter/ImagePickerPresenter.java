package com.welsazo.imagefinder.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import c.a.h;
import c.a.k;
import c.a.r.b_2;
import c.a.r.d_2;
import c.a.r.e_2;
import c.a.v.c_2;

import com.welsazo.imagefinder.App;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.util.AdsManager;
import com.welsazo.imagefinder.util.BitmapUtils;
import com.welsazo.imagefinder.util.FileUtils;
import com.welsazo.imagefinder.util.ImageUploader;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.AnalyticsTracker;
import com.welsazo.imagefinder.core.CropRequest;
import com.welsazo.imagefinder.model.retrofit_service.BackendConfig;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

/**
 * Drives picking, capturing, cropping and uploading of one source image. It owns the temp capture
 * file and the cropped file, and clearDisposables deletes both.
 */
public class ImagePickerPresenter extends BasePresenter {
    private Uri sourceUri;
    private ImageInfo cachedImage;
    private c_2<AdLoadResult> openCameraSignal = c.a.v.a_2.i();
    private c_2<AdLoadResult> takePhotoSignal = c.a.v.a_2.i();
    private c_2<Integer> cameraPermissionRequests = c.a.v.a_2.i();
    private c_2<Uri> sourceUris = c.a.v.a_2.i();
    /**
     * AdLoadResult carries no data, so each load result only triggers a fresh
     * isPurchased("disable_ads") read. The flag is also read once at construction.
     */
    private h<Boolean> adsDisabled = h.a(
            h.b(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads"))),
            AdsManager.getInstance().loadResults().a(h.g()).a(new e_2<AdLoadResult, k<Boolean>>() {
                public k<Boolean> a(AdLoadResult adLoadResult) {
                    return h.b(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads")));
                }
            }));
    /**
     * True only when ads are not disabled and the backend config asks for the camera banner.
     */
    private h<Boolean> cameraBanner = h.a(this.adsDisabled, AnalyticsTracker.observeBackendConfig(), new b_2<Boolean, BackendConfig, Boolean>() {
        public Boolean a(Boolean adsDisabled, BackendConfig backendConfig) {
            return Boolean.valueOf(!adsDisabled.booleanValue() && backendConfig.shouldShowCameraBanner());
        }
    });
    private c_2<AdLoadResult> hideProgressSignal = c.a.v.a_2.i();
    private Uri croppedUri;
    private Uri pickedUri;
    private c_2<AdLoadResult> pickImageSignal = c.a.v.a_2.i();
    private c_2<Boolean> loading = c.a.v.a_2.i();
    private c_2<ImageInfo> imageInfos = c.a.v.a_2.i();
    private c_2<Integer> storagePermissionRequests = c.a.v.a_2.i();
    private c_2<AdLoadResult> resetSignal = c.a.v.a_2.i();
    private c_2<CropRequest> cropRequests = c.a.v.a_2.i();
    private Uri tempUri;
    /**
     * markBusy clears this and reset sets it again.
     */
    private boolean idle = true;

    public class ImageInfo {
        private Uri uri;
        private String uploadedUrl;

        public ImageInfo(Uri uri, String uploadedUrl) {
            this.uri = uri;
            this.uploadedUrl = uploadedUrl;
        }

        public String getUploadedUrl() {
            return this.uploadedUrl;
        }

        public Uri getUri() {
            return this.uri;
        }
    }

    public h<Boolean> getCameraBanner() {
        return this.cameraBanner;
    }

    public void reset() {
        this.hideProgressSignal.a(AdLoadResult.INSTANCE);
        this.resetSignal.a(AdLoadResult.INSTANCE);
        this.idle = true;
    }

    private void deleteCroppedFile() {
        if (this.croppedUri != null) {
            FileUtils.deleteFile(this.croppedUri);
        }
    }

    private void deleteTempFile() {
        if (this.tempUri != null) {
            FileUtils.deleteFile(this.tempUri);
        }
    }

    public void markBusy() {
        this.idle = false;
    }

    /**
     * Uploads at most once per source, because cachedImage is reused while it holds the current
     * source. With no source, a plain text message is posted instead.
     */
    public void uploadSourceImage() {
        final Uri uploadedUri = this.sourceUri;
        if (this.sourceUri == null) {
            this.messages.a("Image URI is null");
        } else if (this.cachedImage == null || !this.sourceUri.equals(this.cachedImage.getUri())) {
            addDisposable(scaleAndUpload(this.sourceUri).d(new d_2<String>() {
                public void a(String imageUrl) {
                    ImagePickerPresenter.this.cachedImage = new ImageInfo(uploadedUri, imageUrl);
                    ImagePickerPresenter.this.imageInfos.a(ImagePickerPresenter.this.cachedImage);
                }
            }));
        } else {
            this.imageInfos.a(this.cachedImage);
        }
    }

    private void openCamera() {
        this.openCameraSignal.a(AdLoadResult.INSTANCE);
    }

    /**
     * Needs both camera and read-storage permission. A missing camera permission asks only for
     * camera (15000). A missing storage permission asks with 15003, which
     * onRequestPermissionsResult does not act on, so the user has to tap again.
     */
    public void takePhoto() {
        if (App.hasPermission("android.permission.CAMERA")) {
            if (checkStoragePermission()) {
                this.takePhotoSignal.a(AdLoadResult.INSTANCE);
            }
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        this.cameraPermissionRequests.a(Integer.valueOf(15000));
    }

    private void requestStoragePermission() {
        this.storagePermissionRequests.a(Integer.valueOf(15002));
    }

    /**
     * Returns false after asking for storage with code 15003, which is distinct from the pick
     * flow's 15002.
     */
    private boolean checkStoragePermission() {
        if (App.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            return true;
        }
        this.storagePermissionRequests.a(Integer.valueOf(15003));
        return false;
    }

    /**
     * Crops pickedUri into a new file under the app pictures folder. pickedUri is either the
     * gallery result or the last captured photo.
     */
    public void requestCrop() {
        this.cropRequests.a(new CropRequest(this.pickedUri, Uri.fromFile(createImageFile())));
    }

    public void pickImage() {
        if (App.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            this.pickImageSignal.a(AdLoadResult.INSTANCE);
        } else {
            requestStoragePermission();
        }
    }

    private void startCameraFlow() {
        if (App.hasPermission("android.permission.CAMERA")) {
            openCamera();
        } else {
            requestCameraPermission();
        }
    }

    /**
     * Returns null when the folder under the external Pictures files dir cannot be created. Names
     * have one-second resolution, so two files made within the same second share a path.
     */
    private static File createImageFile() {
        File file = new File(App.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), App.getAppContext().getString(R.string.app_name));
        if (file.exists() || file.mkdirs()) {
            String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            return new File(file.getPath() + File.separator + imageFileName);
        }
        Log.d("PhotoSherlock", "failed to create directory");
        return null;
    }

    private h<Uri> saveImageFile(final byte[] data, final Activity activity) {
        return h.a(new Callable<k<? extends Uri>>() {
            // The decode and file write run inside call(), not when saveImageFile itself is
            // invoked.
            public k<? extends Uri> call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                File imageFile = ImagePickerPresenter.createImageFile();
                // A null file gives an error result instead of a write attempt.
                if (imageFile == null) {
                    return h.b(new RuntimeException("Can't create image file"));
                }
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(imageFile);
                    // Rotation is always computed for camera 0.
                    BitmapUtils.rotate(bitmap, ImagePickerPresenter.getCameraRotation(activity, 0)).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    // Only the newest capture is kept: the previous temp file is removed before
                    // tempUri moves on. pickedUri follows so that requestCrop uses this photo.
                    ImagePickerPresenter.this.deleteTempFile();
                    ImagePickerPresenter.this.tempUri = Uri.fromFile(imageFile);
                    ImagePickerPresenter.this.pickedUri = ImagePickerPresenter.this.tempUri;
                    h<Uri> result = h.b(ImagePickerPresenter.this.tempUri);
                    // The stream is closed on every exit path (success, IOException or any other
                    // throwable), and close failures are only logged.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return result;
                } catch (IOException e2) {
                    h<Uri> errorResult = h.b(e2);
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                    return errorResult;
                } catch (Throwable throwable) {
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    throw throwable;
                }
            }
        });
    }

    // Degrees to rotate a captured frame so that it matches the current display orientation.
    private static int getCameraRotation(Activity context, int cameraPosition) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraPosition, info);
        int wRotateDegree = 0;
        // Display rotation 0..3 maps to 0, 90, 180 and 270 degrees. Any other value leaves 0.
        switch (context.getWindowManager().getDefaultDisplay().getRotation()) {
            case 0:
                wRotateDegree = 0;
                break;
            case 1:
                wRotateDegree = 90;
                break;
            case 2:
                wRotateDegree = 180;
                break;
            case 3:
                wRotateDegree = 270;
                break;
        }
        // The front camera (facing 1) is mirrored, so the sum is negated. For example, orientation
        // 270 with display 0 gives (360-270)%360 = 90, and with display 90 gives (360-0)%360 = 0.
        if (info.facing == 1) {
            return (360 - ((info.orientation + wRotateDegree) % 360)) % 360;
        }
        // For the back camera, +360 keeps the result non-negative. For example, orientation 0 with
        // display 270 gives (0-270+360)%360 = 90, and orientation 90 with display 90 gives 0.
        return ((info.orientation - wRotateDegree) + 360) % 360;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // The camera opens as soon as the screen is created, or camera permission is requested
        // first.
        startCameraFlow();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only when the first permission is granted (0). Denials and code 15003 do nothing.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            switch (requestCode) {
                case 15002:
                    this.pickImageSignal.a(AdLoadResult.INSTANCE);
                    return;
                case 15000:
                    // After a camera grant the camera opens at once and storage is checked, which
                    // may raise a 15003 request.
                    openCamera();
                    checkStoragePermission();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Without READ_EXTERNAL_STORAGE the frame is dropped and no message is shown. On success the
     * saved file becomes the new source; errors go to handleError.
     */
    public void processImage(byte[] imageData, Activity activity) {
        if (App.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            addDisposable(saveImageFile(imageData, activity).b(c.a.u.a_2.a()).a(c.a.p.c.a_2.a()).a(new d_2<Uri>() {
                public void a(Uri uri) throws Exception {
                    ImagePickerPresenter.this.setSourceUri(uri);
                }
            }, new d_2<Throwable>() {
                public void a(Throwable throwable) throws Exception {
                    ImagePickerPresenter.this.handleError(throwable);
                }
            }));
        }
    }

    private h<String> scaleAndUpload(Uri uri) {
        // loading turns true when this chain is built, not when it runs. It returns to false on
        // success or error.
        this.loading.a(Boolean.valueOf(true));
        return BitmapUtils.scale(uri, Integer.valueOf(300), App.getAppContext()).b(c.a.u.a_2.a()).a(new e_2<Bitmap, k<File>>() {
            public k<File> a(Bitmap bitmap) {
                return BitmapUtils.saveToFile(bitmap, "scaled_image", App.getAppContext()).b(c.a.u.a_2.a());
            }
        }).a(new e_2<File, k<String>>() {
            public k<String> a(File file) {
                return ImageUploader.upload(file);
            }
        }).a(c.a.p.c.a_2.a()).c(new d_2<String>() {
            public void a(String s) {
                ImagePickerPresenter.this.loading.a(Boolean.valueOf(false));
            }
        }).c(new e_2<Throwable, k<? extends String>>() {
            public k<? extends String> a(Throwable throwable) {
                ImagePickerPresenter.this.handleError(throwable);
                ImagePickerPresenter.this.loading.a(Boolean.valueOf(false));
                return h.g();
            }
        });
    }

    public c_2<AdLoadResult> getPickImageSignal() {
        return this.pickImageSignal;
    }

    public c_2<AdLoadResult> getHideProgressSignal() {
        return this.hideProgressSignal;
    }

    public c_2<AdLoadResult> getOpenCameraSignal() {
        return this.openCameraSignal;
    }

    public c_2<ImageInfo> getImageInfos() {
        return this.imageInfos;
    }

    public c_2<Uri> getSourceUris() {
        return this.sourceUris;
    }

    public c_2<Boolean> getLoading() {
        return this.loading;
    }

    public c_2<Integer> getCameraPermissionRequests() {
        return this.cameraPermissionRequests;
    }

    public c_2<Integer> getStoragePermissionRequests() {
        return this.storagePermissionRequests;
    }

    public c_2<AdLoadResult> getResetSignal() {
        return this.resetSignal;
    }

    /**
     * Clearing cachedImage makes the next uploadSourceImage upload the new source.
     */
    private void setSourceUri(Uri uri) {
        this.sourceUri = uri;
        this.sourceUris.a(this.sourceUri);
        this.cachedImage = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK (-1) is handled, so a cancelled pick or crop keeps the current source.
        if (resultCode == -1) {
            switch (requestCode) {
                case 15001:
                    // 15001 is the gallery pick, and its URI is also the crop input.
                    this.pickedUri = data.getData();
                    setSourceUri(this.pickedUri);
                    return;
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    // The previous cropped file is deleted before being replaced, so at most one
                    // cropped file is held.
                    deleteCroppedFile();
                    this.croppedUri = resultUri;
                    setSourceUri(resultUri);
                    return;
                default:
                    return;
            }
        }
    }

    public c_2<CropRequest> getCropRequests() {
        return this.cropRequests;
    }

    public c_2<AdLoadResult> getTakePhotoSignal() {
        return this.takePhotoSignal;
    }

    public boolean isIdle() {
        return this.idle;
    }

    @Override
    public void clearDisposables() {
        // Deleting the temp and cropped files here keeps them from outliving the screen.
        super.clearDisposables();
        deleteTempFile();
        deleteCroppedFile();
    }
}
