package com.didi.sdk.keyreport.ui.widge;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.LiveViewParams;
import com.didi.sdk.keyreport.R;

import java.util.HashMap;

/**
 * The pick-up point photo card shown over the trip page: the photos of the point side by side
 * (swiped sideways), the point's name with a "change start point" button, and a close button
 * (id float_close). A tap on a photo opens {@link LiveViewGalleryActivity} with the same params.
 */
public class ParkingSpotPhotoView extends FrameLayout {

    private final LiveViewParams params;
    private final LinearLayout photoRow;
    private final TextView distText;
    private final TextView changeStartBtn;
    private final TextView closeView;
    private HashMap<String, String> omegaAttrs;

    public ParkingSpotPhotoView(Context context, LiveViewParams params) {
        super(context);
        this.params = params;
        setBackgroundColor(Color.WHITE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        photoRow = new LinearLayout(context);
        HorizontalScrollView pager = new HorizontalScrollView(context);
        pager.addView(photoRow);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(12);
        bottom.setPadding(pad, pad, pad, pad);
        distText = new TextView(context);
        distText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        distText.setTextColor(Color.BLACK);
        bottom.addView(distText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        changeStartBtn = new TextView(context);
        changeStartBtn.setText(R.string.parking_spot_change_start_point);
        changeStartBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        changeStartBtn.setVisibility(GONE);
        bottom.addView(changeStartBtn);
        root.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        closeView = new TextView(context);
        closeView.setId(R.id.float_close);
        closeView.setText("\u00D7");
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        closeView.setPadding(pad, 0, pad, 0);
        addView(closeView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        bindPhotos();
    }

    private void bindPhotos() {
        if (params == null || params.mPhotoUrls == null) {
            return;
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        for (String url : params.mPhotoUrls) {
            ImageView photo = new ImageView(getContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photoRow.addView(photo, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(getContext()).load(url).into(photo);
            photo.setOnClickListener(v -> openGallery());
        }
    }

    private void openGallery() {
        Intent intent = new Intent(getContext(), LiveViewGalleryActivity.class);
        intent.putExtra("LiveViewParams", params);
        if (omegaAttrs != null) {
            intent.putExtra("omega_attrs", omegaAttrs);
        }
        if (!(getContext() instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    /** The tracking attributes passed on to the gallery page. */
    public void setLiveViewGalleryOmegaAttrs(HashMap<String, String> attrs) {
        omegaAttrs = attrs;
    }

    /** Shows the point name (or hides the line when show is false). */
    public void setDistTxt(String text, boolean show) {
        distText.setText(text);
        distText.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void setChangeStartPointListener(OnClickListener listener) {
        changeStartBtn.setOnClickListener(listener);
    }

    public void setCloseViewListener(OnClickListener listener) {
        closeView.setOnClickListener(listener);
    }

    /** enabled shows the change-start-point button; clickable lets it react (it is dimmed otherwise). */
    public void setChangeStartBtnClickable(boolean enabled, boolean clickable) {
        changeStartBtn.setVisibility(enabled ? VISIBLE : GONE);
        changeStartBtn.setClickable(clickable);
        changeStartBtn.setEnabled(clickable);
        changeStartBtn.setAlpha(clickable ? 1f : 0.4f);
    }

    /** Fades the photos in. */
    public void startAnim() {
        ObjectAnimator.ofFloat(photoRow, "alpha", 0f, 1f).setDuration(300).start();
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
