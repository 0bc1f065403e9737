/*
 * Assigns CameraFragment's six view fields from camera_fragment ids and attaches click listeners
 * that forward to its tap handlers. The superclass constructor runs first and wires the optional
 * back button. Fields typed as FrameLayout, ImageView or AdView pass that class to the lookup;
 * plain View fields do not.
 */
package com.welsazo.imagefinder.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.a.a_2;
import butterknife.a.b_2;

import com.google.android.gms.ads.AdView;
import com.welsazo.imagefinder.R;

public class CameraFragment_ViewBinding extends BaseFragmentRx_ViewBinding {
	public CameraFragment_ViewBinding(final CameraFragment target, View view) {
		super(target, view);
		// captureButton serves as both a field and a click target, and its listener is set on the
		// stored field.
		target.captureButton = b_2.a(view, R.id.button_capture, "field 'captureButton' and method 'captureTapped'");
		target.captureButton.setOnClickListener(new a_2() {
			public void a(View v) {
				target.captureTapped();
			}
		});
		target.cameraPreviewLayout = b_2.b(view, R.id.camera_preview_layout, "field 'cameraPreviewLayout'", FrameLayout.class);
		target.imagePreviewIv = b_2.b(view, R.id.image_preview_iv, "field 'imagePreviewIv'", ImageView.class);
		target.pictureTakenButtonsLayout = b_2.a(view, R.id.picture_taken_buttons_layout, "field 'pictureTakenButtonsLayout'");
		target.adView = b_2.b(view, R.id.ad_view, "field 'adView'", AdView.class);
		target.progressBar = b_2.a(view, R.id.progress_bar, "field 'progressBar'");
		// The more, retake, use, crop and gallery buttons are not stored; only their listeners are
		// attached.
		b_2.a(view, R.id.more_button, "method 'moreTapped'").setOnClickListener(new a_2() {
			@Override
			public void a(View v) {
				target.moreTapped();
			}
		});
		b_2.a(view, R.id.take_another_picture, "method 'takeAnotherPictureTapped'").setOnClickListener(new a_2() {
			@Override
			public void a(View v) {
				target.takeAnotherPictureTapped();
			}
		});
		b_2.a(view, R.id.use_this_picture, "method 'useThisPictureTapped'").setOnClickListener(new a_2() {
			@Override
			public void a(View v) {
				target.useThisPictureTapped();
			}
		});
		b_2.a(view, R.id.crop, "method 'cropTapped'").setOnClickListener(new a_2() {
			@Override
			public void a(View v) {
				target.cropTapped();
			}
		});
		b_2.a(view, R.id.gallery_button, "method 'galleryTapped'").setOnClickListener(new a_2() {
			@Override
			public void a(View v) {
				target.galleryTapped();
			}
		});
	}
}
