/*
 * Full-screen overlay shown while navigation data loads. It inflates a layout holding a dot
 * animation, a close button and a bold caption, and passes the host's start, stop and destroy
 * calls on to the dot view. The host wires the close action through initCloseListener and calls
 * onDestroy last; after that, the animation calls do nothing.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.nav.walk.R;

/**
 * Loading
 *
 */
public class FullWalkNavDataLoadingWidget extends RelativeLayout {

    public final ImageView closeButton;
    public final TextView loadingText;
    /**
     * Not final because onDestroy clears it; every later use checks it for null.
     */
    public FullWalkNavMapDotLoadingView loadingView;

    public FullWalkNavDataLoadingWidget(Context context) {
        this(context, null);
    }

    public FullWalkNavDataLoadingWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullWalkNavDataLoadingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.didi_walk_nav_data_loading_view, this);
        loadingView = findViewById(R.id.nav_dot_loading_view);
        closeButton = findViewById(R.id.nav_data_loading_close);
        loadingText = findViewById(R.id.nav_data_loading_text);
        loadingText.getPaint().setFakeBoldText(true);
        // Consume clicks so they do not reach views underneath
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void initCloseListener(final OnClickListener listener) {
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null listener is accepted, so a close tap is then swallowed instead of being
                // passed on.
                if (null != listener) {
                    listener.onClick(view);
                }
            }
        });
    }

    public void onDestroy() {
        closeButton.setOnClickListener(null);
        if (loadingView != null) {
            loadingView.onDestroy();
            // Dropping the reference turns startAnimation and stopAnimation into no-ops from here
            // on.
            loadingView = null;
        }
        setOnClickListener(null);
    }


    /**********************************
     * 页面状态
     **********************************/
//-----------加载中
    /**
     * 设置关闭按钮是否展示
     */
    public void setNavCloseButtonVisible(boolean isVisible) {
        closeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param text 贴纸中心文案
     */
    public void setNavDataLoadingText(int text) {
        // The int is a string resource id, not a number to print; TextView looks the string up in
        // the resources.
        loadingText.setText(text);
    }

    public void setNavDataLoadingTextSize(int size) {
        // The size is read in dp, so unlike sp it does not follow the system font scale.
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    public void startAnimation() {
        if (loadingView != null) {
            loadingView.startLoading();
        }
    }

    public void stopAnimation() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }
    }
}
