/*
 * Builds a skinnable round button from an inflated layout that holds an icon image and a
 * background image, and sets its own frame background on top. updateBtnIcon stores the icon's
 * resource key and resolves it through the current skin provider. onSkin swaps in a new provider
 * and resolves the stored key again, so the icon follows later skin changes. showBtn and hideBtn
 * switch the view between VISIBLE and GONE.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.didi.nav.walk.R;
import com.didi.nav.walk.skin.SkinFrameLayout;
import com.didi.nav.walk.skin.SkinProvider;
import com.didi.nav.walk.skinprovider.WalkNavDaySkinProvider;
import com.didi.nav.walk.utils.WalkLog;

/**
 * 导航View：全览button组件
 */
public class FullWalkButtonWidget extends SkinFrameLayout {

    public ImageView iconView;
    public ImageView bgView;

    public String iconKey;
    /**
     * Starts as the day skin so that updateBtnIcon can resolve keys before the first onSkin call,
     * which then replaces it.
     */
    public SkinProvider skinProvider = WalkNavDaySkinProvider.getInstance();

    public FullWalkButtonWidget(Context context) {
        this(context, null);
    }

    public FullWalkButtonWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FullWalkButtonWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context == null) {
            WalkLog.i("DidiFullWalkButtonWidget", "init: context is null");
            // Returning here skips inflation, so iconView and bgView stay null.
            return;
        }
        View.inflate(context, R.layout.didi_walk_nav_full_button_view, this);
        iconView = (ImageView) findViewById(R.id.nav_btn_view);
        bgView = (ImageView) findViewById(R.id.nav_btn_bg);

        setBackground(context.getResources().getDrawable(R.drawable.didi_walk_nav_full_button_icon_bg));
    }

    public void showBtn() {
        setVisibility(VISIBLE);
    }

    public void hideBtn() {
        setVisibility(GONE);
    }

    @Override
    public void onSkin(@NonNull SkinProvider skinProvider) {
        super.onSkin(skinProvider);
        this.skinProvider = skinProvider;
        iconView.setImageResource(skinProvider.getResourceInt(iconKey));
        setBackgroundResource(skinProvider.getResourceInt("full_walk_button_widget", R.drawable.didi_walk_nav_full_button_icon_bg));
    }

    public void updateBtnIcon(String iconKey) {
        if (TextUtils.isEmpty(iconKey)) {
            return;
        }
        this.iconKey = iconKey;
        // The background key falls back to 0 when the skin has no entry for it.
        bgView.setImageResource(skinProvider.getResourceInt("walkFullNavBtnBg", 0));
        iconView.setImageResource(skinProvider.getResourceInt(this.iconKey));
    }
}
