/*
 * Inflates a two-button bar and forwards taps on the no-change and sure-change buttons to one
 * OnButtonItemClickListener. The listener is read at tap time, so it can be set after
 * construction, and taps are dropped while it is null. setSureBtnEnable restyles only the sure
 * button by swapping its background, and records the state in isSureChangeBtnClickAble.
 */
package com.didi.map.synctrip.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.map.synctrip.sdk.R;

public class BtnContainerView extends LinearLayout {

    public OnButtonItemClickListener buttonItemClickListener;

    public interface OnButtonItemClickListener {

        void onNoChangeClick();

        void onSureChangeClick();
    }

    public TextView sureChangeBtn = null;
    public boolean isSureChangeBtnClickAble = true;

    public BtnContainerView(Context context) {
        this(context, null);
    }

    public BtnContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化布局
        LayoutInflater.from(getContext()).inflate(R.layout.route_select_btn_container_view_trip, this);

        // Only the sure button is kept as a field, because setSureBtnEnable restyles it later.
        sureChangeBtn = (TextView) findViewById(R.id.sure_change_btn);
        findViewById(R.id.no_change_btn).setOnClickListener(v -> {
            if (buttonItemClickListener != null) {
                buttonItemClickListener.onNoChangeClick();
            }
        });
        sureChangeBtn.setOnClickListener(v -> {
            if (buttonItemClickListener != null) {
                buttonItemClickListener.onSureChangeClick();
            }
        });

    }

    public void setOnButtonItemClickListener(OnButtonItemClickListener listener) {
        this.buttonItemClickListener = listener;
    }

    /**
     * Each call loads a fresh drawable from resources, then updates the public flag, so the
     * background and the flag both match the last call.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public void setSureBtnEnable(boolean isEnable) {
        if (isEnable) {
            sureChangeBtn.setBackground(getContext().getResources().getDrawable(R.drawable.route_select_sure_change_back));
        } else {
            sureChangeBtn.setBackground(getContext().getResources().getDrawable(R.drawable.route_select_sure_change_disable_back));
        }
        isSureChangeBtnClickAble = isEnable;
    }

}
