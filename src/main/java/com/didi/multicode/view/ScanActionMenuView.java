/*
 * Inflates a scan action menu layout into this frame, exposes its sub-views as public final
 * fields, and forwards clicks on the light, photo and close buttons to one optional listener. The
 * one- and two-argument constructors chain to the three-argument one, which inflates, looks up the
 * views, hides both menu sections, and then wires the clicks. The listener is read at click time,
 * so it can be set or replaced at any point.
 */
package com.didi.multicode.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.zxing.R;

/**
 * 菜单
 */

public class ScanActionMenuView extends FrameLayout {


    /**
     * Each view field is assigned once in the constructor from the inflated layout, so callers can
     * change visibility or content directly.
     */
    public final RelativeLayout defaultMenu;
    public final TextView lightText;
    public final LinearLayout closeButton;
    public final LinearLayout photoButton;
    public final LinearLayout customView;
    public final LinearLayout lightButton;

    /**
     * Public and read on every click, so assigning it directly or through the setter affects all
     * later clicks.
     */
    public OnScanActionMenuListener listener;

    public ScanActionMenuView(Context context) {
        this(context, null);
    }

    public void setOnScanActionMenuListener(OnScanActionMenuListener listener) {
        this.listener = listener;
    }

    public interface OnScanActionMenuListener {
        void onLightClick();
        void onPhotoClick();
        void onClose();
    }

    public ScanActionMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanActionMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first, because the lookups below find these views only after the
        // layout is attached to this frame.
        LayoutInflater.from(getContext()).inflate(R.layout.mn_scan_action_menu, this);
        lightButton = findViewById(R.id.btn_scan_light);
        ImageView lightImage = findViewById(R.id.iv_scan_light);
        lightText = findViewById(R.id.tv_scan_light);
        closeButton = findViewById(R.id.btn_close);
        photoButton = findViewById(R.id.btn_photo);
        defaultMenu = findViewById(R.id.rl_default_menu);
        customView = findViewById(R.id.ll_custom_view);
        // Both sections start hidden, so a caller must make one visible before any menu appears.
        defaultMenu.setVisibility(GONE);
        customView.setVisibility(GONE);

        lightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, a click on the light button does nothing.
                if (listener != null) {
                    listener.onLightClick();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        photoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick();
                }
            }
        });
    }
}
