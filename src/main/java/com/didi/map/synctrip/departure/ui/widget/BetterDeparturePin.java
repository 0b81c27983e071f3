/*
 * Builds the departure pin from one inflated layout holding two bubbles, a text-only one and one
 * with a photo and a label icon, and shows one of them at a time. switchNormalMode and
 * switchRealPicMode set the shared mode field together with the bubbles' visibility. setTitle
 * reads that field to pick which title to write, so a switch call should come before setTitle.
 * getCurrentBitmap renders the whole root view into a bitmap, so it reflects whichever bubble and
 * images are showing at that moment.
 */
package com.didi.map.synctrip.departure.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.didi.map.synctrip.sdk.R;
import com.didi.map.synctrip.sdk.mapelements.utils.ImageUtil;
import com.didi.map.synctrip.sdk.triplog.SyncTripTraceLog;
import com.didi.sdk.util.DpUtil;


/**
 * 更好的上车点pin主区
 */
public class BetterDeparturePin {
    /**
     * Starts as MODE_NORMAL; only the two switch methods change it, and setTitle relies on it to
     * choose the title view.
     */
    public int mode = MODE_NORMAL;
    public final View rootView;

    /**
     * 图片模式：气泡 + 小人图标 + 实勘点大图
     */
    public final View realPicBubble;
    public final TextView realPicTitle;
    public final ImageView realPicLabel;
    public final ImageView realPicImage;

    /**
     * 常态模式：文字气泡 + 小人图标
     */
    public final View normalBubble;
    public final TextView normalTitle;
    public final Context context;

    public BetterDeparturePin(Context context) {
        this.context = context;
        // Inflated with no parent, so the root's layout params from the XML are not applied and
        // the view is attached to nothing here.
        rootView = LayoutInflater.from(context).inflate(R.layout.better_departure_pin_view, null);

        realPicImage = rootView.findViewById(R.id.iv_real_pic);
        realPicBubble = rootView.findViewById(R.id.ll_real_pic_bubble);
        normalBubble = rootView.findViewById(R.id.ll_normal_bubble);

        normalTitle = normalBubble.findViewById(R.id.tv_normal_title);
        realPicTitle = realPicBubble.findViewById(R.id.tv_real_pic_title);
        realPicLabel = realPicBubble.findViewById(R.id.iv_real_pic_label);

    }

    public Bitmap getCurrentBitmap() {
        return ImageUtil.convertViewToBitmap(rootView);
    }

    public int getHeight() {
        return rootView != null ? rootView.getHeight() : 0;
    }

    public View getRootView() {
        return rootView;
    }

    public void setPinClickListener(View.OnClickListener listener) {
        rootView.setOnClickListener(listener);
    }

    public void setRealPicClickListener(View.OnClickListener listener) {
        // The wrapper is set even for a null listener, so the image still takes taps but then does
        // nothing.
        realPicImage.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public void setTitle(String title) {
        // Empty or null titles are ignored, leaving the previous text in place.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (mode == MODE_REAL) {
            realPicTitle.setText(title);
        } else if (mode == MODE_NORMAL) {
            normalTitle.setText(title);
        }
    }

    public void switchNormalMode() {
        mode = MODE_NORMAL;
        normalBubble.setVisibility(View.VISIBLE);
        realPicBubble.setVisibility(View.GONE);
    }

    public void switchRealPicMode(String picUrl, String picLabelUrl, String guideUrl) {
        SyncTripTraceLog.i("BetterDeparturePin", "switchRealPicMode() picUrl== " + picUrl + ", picLabelUrl== " + picLabelUrl + ", guideUrl== " + guideUrl);
        mode = MODE_REAL;
        normalBubble.setVisibility(View.GONE);
        realPicBubble.setVisibility(View.VISIBLE);

        // The photo loads asynchronously, center-cropped and then given 5 dp rounded corners, so a
        // bitmap taken right after this call may not include it yet.
        Glide.with(context)
                .load(picUrl)
                .transform(new CenterCrop(), new RoundedCorners(DpUtil.dp2px(context, 5)))
                .into(realPicImage);

        if (realPicLabel != null) {
            // 标签无服务端下发地址或加载失败时，使用默认标签
            int defaultLabelId = TextUtils.isEmpty(guideUrl) ? R.drawable.departure_real_pic_label : R.drawable.departure_pic_guide_label;
            if (TextUtils.isEmpty(picLabelUrl)) {
                realPicLabel.setImageResource(defaultLabelId);
            } else {
                Glide.with(context)
                        .load(picLabelUrl)
                        .error(defaultLabelId)
                        .into(realPicLabel);
            }
        }
    }

    /**
     * Values for mode; with any other value setTitle writes nothing.
     */
    private static final int MODE_REAL = 1; // 图片模式
    private static final int MODE_NORMAL = 0; // 常态模式
}
