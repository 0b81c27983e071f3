/*
 * Hosts the picture-taking screen of a detection flow: it supplies a layout id, binds that
 * layout's views and reports button taps back through the listener that the base class holds.
 * initViews stores the activity and listener and looks up every child view, so the other methods
 * depend on it having run first. Preview size and position come from the camera surface. The
 * upload image, sample image, title, button visibility and colors are each driven from outside
 * through single setters.
 */
package com.didichuxing.security.dimask.view;

import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.safety.onesdk.business.detect.BaseDetectView;
import com.didi.safety.onesdk.business.detect.DetectActivity;
import com.didi.safety.onesdk.business.detect.IDetectViewListener;
import com.didi.safety.onesdk.business.model.GuideResponseResult;
import com.didi.safety.onesdk.util.ViewColorUtils;
import com.didichuxing.saimageloader.DiSafetyImageLoader;
import com.didichuxing.security.dimask.R;

public class DiMaskDetectView extends BaseDetectView implements View.OnClickListener {

    public ImageView uploadImageView;

    public GLSurfaceView cameraView;

    public Button takePictureButton;

    public TextView titleView;

    public TextView tipsView;

    public ImageView sampleImageView;


    @Override
    public final int getLayout() {
        return R.layout.dimask_detect_layout;
    }

    @Override
    public void initViews(DetectActivity activity, IDetectViewListener detectViewListener) {
        this.activity = activity;
        this.listener = detectViewListener;
        // Lookups only succeed once the layout from getLayout is the activity's content; a null
        // here would make later setters such as setTitle throw.
        cameraView = activity.findViewById(R.id.liveness_layout_cameraView);
        uploadImageView = activity.findViewById(R.id.upload_img);
        sampleImageView = activity.findViewById(R.id.iv_sample_img);
        takePictureButton = activity.findViewById(R.id.btn_take_picture);
        // All clicks go through onClick, which picks the listener callback by view id.
        takePictureButton.setOnClickListener(this);

        titleView = activity.findViewById(R.id.tv_title);

        activity.findViewById(R.id.iv_close).setOnClickListener(this);

        tipsView = activity.findViewById(R.id.tv_tips);
        activity.findViewById(R.id.iv_close).setOnClickListener(this);
    }


    @Override
    public final void setUploadImageVisible(boolean visible) {
        // INVISIBLE keeps the image's space in the layout, so hiding it does not shift the views
        // around it.
        if (visible) {
            uploadImageView.setVisibility(View.VISIBLE);
        } else {
            uploadImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final int getContainerId() {
        return R.id.detect_layout_container;
    }

    @Override
    public final int getPreviewHeight() {
        // Measured sizes stay 0 until the surface has gone through a measure pass, so early
        // callers get 0 for both height and width.
        return cameraView.getMeasuredHeight();
    }

    @Override
    public final int getPreviewWidth() {
        return cameraView.getMeasuredWidth();
    }

    @Override
    public final void setUploadBitmap(Bitmap bitmap) {
        uploadImageView.setImageBitmap(bitmap);
    }

    @Override
    public final void loadSampleImage(String imageUrl) {
        // A null or empty URL leaves whatever the sample image already shows.
        if (!TextUtils.isEmpty(imageUrl)) {
            DiSafetyImageLoader loader = DiSafetyImageLoader.with(activity);
            loader.url = imageUrl;
            loader.into(sampleImageView);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids other than the take-picture button and the close icon are ignored.
        int id = v.getId();
        if (id == R.id.btn_take_picture) {
            listener.onTakePicture();
        } else if (id == R.id.iv_close) {
            listener.onExit();
        }
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public final void applyViewColor(GuideResponseResult.ViewColor viewColor) {
        // The button gets a gradient from the start and end colors, and the tips text gets the
        // theme color, with 0xFFFF7E33 passed as the default.
        takePictureButton.setBackground(ViewColorUtils.createGradient(viewColor.gradientStartColor, viewColor.gradientEndColor));
        tipsView.setTextColor(ViewColorUtils.parseColorOrDefault(0xFFFF7E33, viewColor.themeColor));
    }

    @Override
    public final GLSurfaceView getGLSurfaceView() {
        return cameraView;
    }

    @Override
    public final boolean isCameraReady() {
        // Reports the camera as ready on every call, whatever state the surface view is in.
        return true;
    }

    @Override
    public final void getPreviewLocation(int[] location) {
        // Android fills the first two slots with the surface's x and y in window coordinates, so
        // the array needs a length of at least 2.
        cameraView.getLocationInWindow(location);
    }

    @Override
    public final void setTakePictureButtonVisible(boolean visible) {
        // GONE, unlike the INVISIBLE used for the upload image, also frees the button's layout
        // space.
        takePictureButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStatusChanged(int status) {

    }

    @Override
    public final void onPreviewStart() {

    }
}
