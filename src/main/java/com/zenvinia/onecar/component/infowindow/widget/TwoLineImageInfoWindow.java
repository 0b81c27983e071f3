/*
 * Shows a two-line map bubble with an image, two text lines and a tag. A highlight flag shows or
 * hides the tag together with a separator line and an arrow. setData reads the model's public
 * fields directly and loads the image through GlideKit.
 */
package com.zenvinia.onecar.component.infowindow.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.component.infowindow.model.TwoLineImageModel;
import com.zenvinia.onecar.kit.GlideKit;
import com.zenvinia.rider.R;

/**
 * 地图气泡的两行文字样式
 */
public class TwoLineImageInfoWindow extends LinearLayout {


    private TextView waitFeeDescText;
    private TextView lateFeeText;
    private ImageView arrowView;
    private ImageView imageView;
    private TextView driverWaitText;
    private View lineView;

    public TwoLineImageInfoWindow(Context context) {
        this(context, null);
    }

    public TwoLineImageInfoWindow(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLineImageInfoWindow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.oc_map_two_line_image_info_window, this);
        driverWaitText = findViewById(R.id.tv_driver_wait);
        waitFeeDescText = findViewById(R.id.tv_wait_fee_desc);
        lineView = findViewById(R.id.line);
        lateFeeText = findViewById(R.id.tv_late_fee);
        arrowView = findViewById(R.id.arrow);
        imageView = findViewById(R.id.iv_img);
    }


    /**
     * data must not be null, as its fields are read without a check.
     */
    public void setData(TwoLineImageModel data) {

        // In setData the tag, its separator and the arrow follow the same flag, so they appear or
        // disappear together.
        if (data.highlighted) {
            lineView.setVisibility(VISIBLE);
            lateFeeText.setVisibility(VISIBLE);
            arrowView.setVisibility(VISIBLE);
        } else {
            lineView.setVisibility(GONE);
            lateFeeText.setVisibility(GONE);
            arrowView.setVisibility(GONE);
        }

        //加载图像
        String iconUrl = data.iconUrl;
        // With an empty or null URL no load happens, and the image view keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(iconUrl)) {
            GlideKit.loadImage(getContext(), iconUrl, imageView);
        }

        // The tag text is set even while the tag is hidden, so it is already in place if a later
        // call highlights it.
        lateFeeText.setText(data.tag);
        driverWaitText.setText(data.firstLineText);
        waitFeeDescText.setText(data.secondLineText);
    }

}
