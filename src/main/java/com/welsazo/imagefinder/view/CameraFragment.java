/*
 * Camera screen that shows a live preview, captures or picks an image, and hands it to
 * ImagePickerPresenter. The presenter drives the screen through signals that subscribeToPresenter
 * turns into UI work. That work covers starting the preview, focusing and capturing, and swapping
 * between the live preview and the still image. It also covers launching a crop or a gallery pick,
 * asking for permissions, toggling the banner and spinner, and navigating to results. Button
 * handlers only forward to the presenter; captured bytes return through pictureCallback, and
 * activity and permission results are passed straight through.
 */
package com.welsazo.imagefinder.view;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.reactivex.functions.Consumer;

import com.google.android.gms.ads.AdView;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.ActionUtils;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.CropRequest;
import com.welsazo.imagefinder.presenter.ImagePickerPresenter;
import com.welsazo.imagefinder.util.ViewUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import it.sephiroth.android.library.picasso.Callback;
import it.sephiroth.android.library.picasso.Picasso;
import it.sephiroth.android.library.picasso.RequestCreator;

public class CameraFragment extends BaseFragmentRx<ImagePickerPresenter> {
	/**
	 * Passed as the JPEG callback of takePicture in capture, so the presenter receives the encoded
	 * picture bytes.
	 */
	Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			presenter.processImage(data, b());
		}
	};
	/**
	 * Package-private so CameraFragment_ViewBinding can assign these views from the layout.
	 */
	View captureButton;
	FrameLayout cameraPreviewLayout;
	ImageView imagePreviewIv;
	View pictureTakenButtonsLayout;
	AdView adView;
	View progressBar;
	/**
	 * Null until startCameraPreview succeeds; focusAndCapture and the reset handler both check for
	 * that.
	 */
	private CameraPreview cameraPreview;
	/**
	 * Set by the Runnable handed to loadBanner; once true, later show signals only make the view
	 * visible and don't load again.
	 */
	private boolean adShown = false;

	/**
	 * Sizes the preview container to the camera's preview dimensions and centres it. Inserting at
	 * index 0 draws the preview beneath the container's other children. Any exception is shown as
	 * a toast with its message.
	 */
	private void startCameraPreview() {
		try {
			cameraPreview = new CameraPreview(b());
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					cameraPreview.getPreviewWidth(),
					cameraPreview.getPreviewHeight());
			// -1 is RelativeLayout.TRUE, the value for rules such as CENTER_IN_PARENT that take no
			// anchor view.
			params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

			cameraPreviewLayout.setLayoutParams(params);
			cameraPreviewLayout.addView(cameraPreview, 0);
		} catch (Exception e) {
			showToast(e.getMessage());
		}
	}

	/**
	 * Returns quietly when there is no preview or camera. With autofocus, capture waits for the
	 * focus callback and runs whether or not focusing succeeded.
	 */
	private void focusAndCapture() {
		if (cameraPreview == null) {
			return;
		}

		final Camera camera = cameraPreview.getmCamera();
		if (camera == null) {
			return;
		}
		if (cameraPreview.isAutoFocusSupported()) {
			cameraPreview.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					CameraFragment.this.capture(camera);
				}
			});
		} else {
			capture(camera);
		}
	}

	@Override
	protected void subscribeToPresenter() {
		super.subscribeToPresenter();
		// Every subscription goes through addDisposable, so I() in the base class clears them all.
		addDisposable(presenter.getOpenCameraSignal().subscribe(new Consumer<AdLoadResult>() {
			@Override
			public void accept(AdLoadResult adLoadResult) throws Exception {
				startCameraPreview();
			}
		}));
		addDisposable(presenter.getTakePhotoSignal().subscribe(new Consumer<AdLoadResult>() {
			@Override
			public void accept(AdLoadResult adLoadResult) throws Exception {
				focusAndCapture();
			}
		}));
		addDisposable(presenter.getCameraPermissionRequests().subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer requestCode) throws Exception {
				requestPermission(Manifest.permission.CAMERA, requestCode);
			}
		}));
		addDisposable(presenter.getSourceUris().subscribe(new Consumer<Uri>() {
			@Override
			public void accept(Uri uri) throws Exception {
				// Loads the picked or captured image into imagePreviewIv. The live preview is
				// hidden only once the load succeeds, while the button swap below happens at once.
				RequestCreator request = Picasso.with(b()).load(uri);
				request.c();
				request.b();
				request.into(imagePreviewIv, new Callback() {
					@Override
					public void onError() {
						Log.d(getString(R.string.app_name), "Image loading error");
					}

					@Override
					public void onSuccess() {
						imagePreviewIv.setVisibility(View.VISIBLE);
						cameraPreviewLayout.setVisibility(View.GONE);
					}
				});

				ViewUtils.conceal(captureButton);
				ViewUtils.reveal(pictureTakenButtonsLayout, null);
			}
		}));
		addDisposable(presenter.getHideProgressSignal().subscribe(new Consumer<AdLoadResult>() {
			@Override
			public void accept(AdLoadResult adLoadResult) throws Exception {
				// Returns the buttons to capture mode and hides the still image; the live preview
				// becomes visible again through the reset signal, not here.
				ViewUtils.reveal(captureButton, null);
				ViewUtils.conceal(pictureTakenButtonsLayout);
				imagePreviewIv.setVisibility(View.GONE);
			}
		}));
		addDisposable(presenter.getResetSignal().subscribe(new Consumer<AdLoadResult>() {
			@Override
			public void accept(AdLoadResult adLoadResult) throws Exception {
				if (cameraPreview != null) {
					// Restarts the preview, which stays stopped after a takePicture completes.
					cameraPreview.getmCamera().startPreview();
				}
				cameraPreviewLayout.setVisibility(View.VISIBLE);
			}
		}));
		addDisposable(presenter.getCropRequests().subscribe(new Consumer<CropRequest>() {
			@Override
			public void accept(CropRequest cropRequest) throws Exception {
				UCrop.Options options = new UCrop.Options();
				// In UCrop's tab order (scale, rotate, aspect ratio) this allows scaling in the
				// first and last tabs and no gestures in the rotate tab.
				options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE,
						UCropActivity.SCALE);
				options.setFreeStyleCropEnabled(true);
				options.setToolbarTitle(getString(R.string.crop_title));
				int primaryColor = b().getResources().getColor(R.color.colorPrimary);
				options.setStatusBarColor(primaryColor);
				options.setToolbarColor(primaryColor);

				UCrop.of(cropRequest.getSourceUri(), cropRequest.getDestinationUri())
						.withOptions(options)
						.start(b());
			}
		}));
		addDisposable(presenter.getImageInfos().subscribe(new Consumer<ImagePickerPresenter.ImageInfo>() {
			@Override
			public void accept(ImagePickerPresenter.ImageInfo imageInfo) throws Exception {
				// Navigates to results with the local URI as a string and the uploaded URL.
				navigateTo(TabBarFragment.newInstance(imageInfo.getUri().toString(), imageInfo.getUploadedUrl()));
			}
		}));
		addDisposable(presenter.getPickImageSignal().subscribe(new Consumer<AdLoadResult>() {
			@Override
			public void accept(AdLoadResult adLoadResult) throws Exception {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");
				// Request code 15001 comes back through onActivityResult below, which hands it to
				// the presenter.
				startActivityForResult(i, 15001);
			}
		}));
		addDisposable(presenter.getStoragePermissionRequests().subscribe(new Consumer<Integer>() {
			@Override
			public void accept(Integer requestCode) {
				// READ_EXTERNAL_STORAGE exists from API 16, and requestPermission acts only from
				// API M, so both bounds apply.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, requestCode);
				}
			}
		}));
		addDisposable(presenter.getCameraBanner().subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean shouldShow) {
				// True loads the banner only until adShown is set, and reveals the view if it is
				// hidden. False uses GONE, so the banner takes no layout space. Errors in this
				// stream are shown as a toast.
				if (shouldShow) {
					if (!adShown) {
						ActionUtils.loadBanner(adView, new Runnable() {
							@Override
							public void run() {
								adShown = true;
							}
						});
					}
					if (adView.getVisibility() != View.VISIBLE) {
						ViewUtils.show(adView);
					}
				} else {
					adView.setVisibility(View.GONE);
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				showToast(throwable.getLocalizedMessage());
			}
		}));
		addDisposable(presenter.getLoading().subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean isShown) {
				if (isShown) {
					ViewUtils.show(progressBar);
				} else {
					ViewUtils.hide(progressBar);
				}
				System.out.println("Thread name: " + Thread.currentThread().getName());
			}
		}));
	}

	/**
	 * These handlers are wired by CameraFragment_ViewBinding; each forwards one button tap to the
	 * presenter or navigates.
	 */
	void captureTapped() {
		presenter.takePhoto();
	}

	void cropTapped() {
		presenter.requestCrop();
	}

	void galleryTapped() {
		presenter.pickImage();
	}

	void moreTapped() {
		navigateTo(MoreFragment.newInstance());
	}

	void takeAnotherPictureTapped() {
		presenter.reset();
	}

	void useThisPictureTapped() {
		presenter.uploadSourceImage();
	}

	@Override
	protected ImagePickerPresenter createPresenter() {
		return new ImagePickerPresenter();
	}

	private void capture(Camera camera) {
		// Skips the capture unless the presenter reports idle; markBusy is called before
		// takePicture starts. The raw callback is null, so only the JPEG stage reaches
		// pictureCallback.
		if (!presenter.isIdle()) {
			return;
		}

		presenter.markBusy();
		camera.takePicture(new Camera.ShutterCallback() {
			@Override
			public void onShutter() {
			}
		}, null, pictureCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, including 15001 from the gallery pick, reaches the presenter after super
		// has run.
		super.onActivityResult(requestCode, resultCode, data);
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Permission results skip super and go only to the presenter.
		presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.camera_fragment;
	}
}
