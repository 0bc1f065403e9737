/*
 * Drives the image selection screen. An image comes from the camera as JPEG bytes passed to
 * processImage, or from the picker or crop activity through onActivityResult, and each path ends
 * in setSourceUri. uploadSourceImage then scales the source, uploads it and publishes the URL with
 * its URI on imageInfos, caching the pair until the source changes. Camera and picker actions
 * check permissions first; a missing permission emits a request code that comes back through
 * onRequestPermissionsResult. The view acts only by subscribing to the exposed subjects, and
 * clearDisposables also deletes the temporary photo and the current crop output.
 */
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

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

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

public class ImagePickerPresenter extends BasePresenter {
    private Uri sourceUri;
    private ImageInfo cachedImage;
    /**
     * Every signal here is a BehaviorSubject, so a view that subscribes after an event, for
     * example after a rotation, receives the latest value again at once.
     */
    private Subject<AdLoadResult> openCameraSignal = BehaviorSubject.create();
    private Subject<AdLoadResult> takePhotoSignal = BehaviorSubject.create();
    private Subject<Integer> cameraPermissionRequests = BehaviorSubject.create();
    private Subject<Uri> sourceUris = BehaviorSubject.create();
    /**
     * Starts with the purchase state at construction time, then rechecks it after every ad load
     * result. Errors from the load stream end that branch quietly instead of failing the merge.
     */
    private Observable<Boolean> adsDisabled = Observable.merge(
            Observable.just(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads"))),
            AdsManager.getInstance().loadResults().onErrorResumeNext(Observable.empty()).flatMap(new Function<AdLoadResult, ObservableSource<Boolean>>() {
                public ObservableSource<Boolean> apply(AdLoadResult adLoadResult) {
                    return Observable.just(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads")));
                }
            }));
    /**
     * combineLatest emits nothing until both sources have emitted. The banner is shown only when
     * ads are not disabled and the backend config allows it.
     */
    private Observable<Boolean> cameraBanner = Observable.combineLatest(this.adsDisabled, AnalyticsTracker.observeBackendConfig(), new BiFunction<Boolean, BackendConfig, Boolean>() {
        public Boolean apply(Boolean adsDisabled, BackendConfig backendConfig) {
            return Boolean.valueOf(!adsDisabled.booleanValue() && backendConfig.shouldShowCameraBanner());
        }
    });
    private Subject<AdLoadResult> hideProgressSignal = BehaviorSubject.create();
    private Uri croppedUri;
    private Uri pickedUri;
    private Subject<AdLoadResult> pickImageSignal = BehaviorSubject.create();
    private Subject<Boolean> loading = BehaviorSubject.create();
    private Subject<ImageInfo> imageInfos = BehaviorSubject.create();
    private Subject<Integer> storagePermissionRequests = BehaviorSubject.create();
    private Subject<AdLoadResult> resetSignal = BehaviorSubject.create();
    private Subject<CropRequest> cropRequests = BehaviorSubject.create();
    private Uri tempUri;
    /**
     * Cleared by markBusy and set again by reset; the presenter only stores the flag for the view
     * to read.
     */
    private boolean idle = true;

    /**
     * Pairs a source URI with the URL its scaled copy was uploaded to. As an inner class, each
     * instance keeps a reference to its presenter.
     */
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

    public Observable<Boolean> getCameraBanner() {
        return this.cameraBanner;
    }

    public void reset() {
        // The hide-progress signal goes out before the reset signal, and idle becomes true only
        // after both have been emitted.
        this.hideProgressSignal.onNext(AdLoadResult.INSTANCE);
        this.resetSignal.onNext(AdLoadResult.INSTANCE);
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

    public void uploadSourceImage() {
        // Captured so the callback can tell whether the source changed while the upload was
        // running.
        final Uri uploadedUri = this.sourceUri;
        // A null source is reported as a message rather than as an error.
        if (this.sourceUri == null) {
            this.messages.onNext("Image URI is null");
        } else if (this.cachedImage == null) {
            // scaleAndUpload already turns errors into an empty stream after reporting them, so no
            // error consumer is needed here.
            addDisposable(scaleAndUpload(this.sourceUri).subscribe(new Consumer<String>() {
                public void accept(String imageUrl) {
                    // When another source was set during the upload, the result is shown under
                    // the image it was made from and is not kept for the new source.
                    if (!uploadedUri.equals(ImagePickerPresenter.this.sourceUri)) {
                        ImagePickerPresenter.this.imageInfos.onNext(new ImageInfo(uploadedUri, imageUrl));
                        return;
                    }
                    ImagePickerPresenter.this.cachedImage = new ImageInfo(ImagePickerPresenter.this.sourceUri, imageUrl);
                    ImagePickerPresenter.this.imageInfos.onNext(ImagePickerPresenter.this.cachedImage);
                }
            }));
        } else {
            // setSourceUri clears the cache, so a repeated upload of the same source reuses the
            // earlier URL without a network call.
            this.imageInfos.onNext(this.cachedImage);
        }
    }

    private void openCamera() {
        this.openCameraSignal.onNext(AdLoadResult.INSTANCE);
    }

    public void takePhoto() {
        // Camera permission is checked first. With it held, checkStoragePermission may still emit
        // a storage request, and the photo signal fires only when both permissions are granted.
        if (App.hasPermission("android.permission.CAMERA")) {
            if (checkStoragePermission()) {
                this.takePhotoSignal.onNext(AdLoadResult.INSTANCE);
            }
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        this.cameraPermissionRequests.onNext(Integer.valueOf(15000));
    }

    private void requestStoragePermission() {
        this.storagePermissionRequests.onNext(Integer.valueOf(15002));
    }

    /**
     * Unlike requestStoragePermission, this emits 15003, which onRequestPermissionsResult does not
     * handle, so a grant under that code triggers nothing further here.
     */
    private boolean checkStoragePermission() {
        if (App.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            return true;
        }
        this.storagePermissionRequests.onNext(Integer.valueOf(15003));
        return false;
    }

    public void requestCrop() {
        // The crop input is the last picked or captured image. The output goes to a fresh
        // timestamped file, which onActivityResult later tracks as croppedUri.
        this.cropRequests.onNext(new CropRequest(this.pickedUri, Uri.fromFile(createImageFile())));
    }

    public void pickImage() {
        if (App.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            this.pickImageSignal.onNext(AdLoadResult.INSTANCE);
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

    private static File createImageFile() {
        // The folder is an app-name directory under the app-specific external Pictures directory,
        // created on first use.
        File file = new File(App.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), App.getAppContext().getString(R.string.app_name));
        if (file.exists() || file.mkdirs()) {
            // Names resolve to the second, so two files created within the same second get the
            // same path.
            String imageFileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            return new File(file.getPath() + File.separator + imageFileName);
        }
        Log.d("PhotoSherlock", "failed to create directory");
        // Callers learn from the null return that the folder could not be made; saveImageFile
        // turns it into an error.
        return null;
    }

    private Observable<Uri> saveImageFile(final byte[] data, final Activity activity) {
        // defer postpones decoding and writing until subscription, so the subscribeOn in
        // processImage moves all of this work onto the io scheduler.
        return Observable.defer(new Callable<ObservableSource<? extends Uri>>() {
            public ObservableSource<? extends Uri> call() throws Exception {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                File imageFile = ImagePickerPresenter.createImageFile();
                if (imageFile == null) {
                    return Observable.error(new RuntimeException("Can't create image file"));
                }
                // The stream is closed on every path. On success it closes before returning. An
                // IOException becomes an error item. Any other throwable is rethrown, and defer
                // delivers that as an error too.
                FileOutputStream fileOutputStream = null;
                try {
                    fileOutputStream = new FileOutputStream(imageFile);
                    // Rotation comes from camera id 0's info and the current display rotation. The
                    // JPEG is written at quality 100.
                    BitmapUtils.rotate(bitmap, ImagePickerPresenter.getCameraRotation(activity, 0)).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                    // The previous temporary photo is deleted before tempUri is replaced, so at
                    // most one captured file is tracked. pickedUri also points at it, so
                    // requestCrop crops this photo.
                    ImagePickerPresenter.this.deleteTempFile();
                    ImagePickerPresenter.this.tempUri = Uri.fromFile(imageFile);
                    ImagePickerPresenter.this.pickedUri = ImagePickerPresenter.this.tempUri;
                    Observable<Uri> result = Observable.just(ImagePickerPresenter.this.tempUri);
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    return result;
                } catch (IOException e2) {
                    Observable<Uri> errorResult = Observable.error(e2);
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
        // Example: a back camera mounted at 90 degrees, with the display at rotation 1 (90), gives
        // (90 - 90 + 360) % 360 = 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraPosition, info);
        int wRotateDegree = 0;
        // Display rotation constants 0 to 3 stand for 0, 90, 180 and 270 degrees; any other value
        // leaves 0.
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
        // Facing value 1 is the front camera, for which the sum is inverted: orientation 270 at
        // rotation 0 gives (360 - 270) % 360 = 90.
        if (info.facing == 1) {
            return (360 - ((info.orientation + wRotateDegree) % 360)) % 360;
        }
        return ((info.orientation - wRotateDegree) + 360) % 360;
    }

    @Override
    public void onCreate(Bundle savedState) {
        // Opening the screen goes straight to the camera when permission is already held;
        // otherwise it asks for permission.
        startCameraFlow();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and 0 is the granted value, so a denial or an empty
        // array does nothing.
        if (grantResults.length > 0 && grantResults[0] == 0) {
            switch (requestCode) {
                case 15002:
                    this.pickImageSignal.onNext(AdLoadResult.INSTANCE);
                    return;
                case 15000:
                    // After a camera grant the camera opens and the storage check runs, which may
                    // emit a further storage request.
                    openCamera();
                    checkStoragePermission();
                    return;
                default:
                    return;
            }
        }
    }

    public void processImage(byte[] imageData, Activity activity) {
        // Does nothing unless read storage permission is held; unlike pickImage, no request is
        // emitted here.
        if (App.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
            addDisposable(saveImageFile(imageData, activity).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Uri>() {
                public void accept(Uri uri) throws Exception {
                    ImagePickerPresenter.this.setSourceUri(uri);
                }
            }, new Consumer<Throwable>() {
                public void accept(Throwable throwable) throws Exception {
                    ImagePickerPresenter.this.handleError(throwable);
                }
            }));
        }
    }

    private Observable<String> scaleAndUpload(Uri uri) {
        // loading becomes true when the chain is built, not when it is subscribed.
        this.loading.onNext(Boolean.valueOf(true));
        // Scaling and saving run on the io scheduler. Results and errors are observed on the main
        // thread, where loading is switched back to false.
        return BitmapUtils.scale(uri, Integer.valueOf(300), App.getAppContext()).subscribeOn(Schedulers.io()).flatMap(new Function<Bitmap, ObservableSource<File>>() {
            public ObservableSource<File> apply(Bitmap bitmap) {
                return BitmapUtils.saveToFile(bitmap, "scaled_image", App.getAppContext()).subscribeOn(Schedulers.io());
            }
        }).flatMap(new Function<File, ObservableSource<String>>() {
            public ObservableSource<String> apply(File file) {
                return ImageUploader.upload(file);
            }
        }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<String>() {
            public void accept(String s) {
                ImagePickerPresenter.this.loading.onNext(Boolean.valueOf(false));
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
            // An error is reported through handleError and the stream then completes empty, so
            // subscribers never see onError from this chain.
            public ObservableSource<? extends String> apply(Throwable throwable) {
                ImagePickerPresenter.this.handleError(throwable);
                ImagePickerPresenter.this.loading.onNext(Boolean.valueOf(false));
                return Observable.empty();
            }
        });
    }

    public Subject<AdLoadResult> getPickImageSignal() {
        return this.pickImageSignal;
    }

    public Subject<AdLoadResult> getHideProgressSignal() {
        return this.hideProgressSignal;
    }

    public Subject<AdLoadResult> getOpenCameraSignal() {
        return this.openCameraSignal;
    }

    public Subject<ImageInfo> getImageInfos() {
        return this.imageInfos;
    }

    public Subject<Uri> getSourceUris() {
        return this.sourceUris;
    }

    public Subject<Boolean> getLoading() {
        return this.loading;
    }

    public Subject<Integer> getCameraPermissionRequests() {
        return this.cameraPermissionRequests;
    }

    public Subject<Integer> getStoragePermissionRequests() {
        return this.storagePermissionRequests;
    }

    public Subject<AdLoadResult> getResetSignal() {
        return this.resetSignal;
    }

    private void setSourceUri(Uri uri) {
        // The new source is emitted before the cache is cleared, so the next uploadSourceImage
        // uploads again.
        this.sourceUri = uri;
        this.sourceUris.onNext(this.sourceUri);
        this.cachedImage = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is the activity OK result; cancelled or failed results leave every field unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                case 15001:
                    // A picked image becomes both the crop input and the source.
                    this.pickedUri = data.getData();
                    setSourceUri(this.pickedUri);
                    return;
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    // The previous crop output is deleted before croppedUri is replaced, so only
                    // the latest crop file is kept for cleanup.
                    deleteCroppedFile();
                    this.croppedUri = resultUri;
                    setSourceUri(resultUri);
                    return;
                default:
                    return;
            }
        }
    }

    public Subject<CropRequest> getCropRequests() {
        return this.cropRequests;
    }

    public Subject<AdLoadResult> getTakePhotoSignal() {
        return this.takePhotoSignal;
    }

    public boolean isIdle() {
        return this.idle;
    }

    @Override
    public void clearDisposables() {
        // Besides disposing subscriptions, deletes the captured photo and the crop output this
        // presenter tracks.
        super.clearDisposables();
        deleteTempFile();
        deleteCroppedFile();
    }
}
