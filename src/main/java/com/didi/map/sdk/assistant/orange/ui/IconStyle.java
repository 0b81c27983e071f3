/*
 * Switches the icon of an orange view among four styles with a two-step animation. switchStyle
 * picks a drawable for the style and plays a first animation on the view's real view. When that
 * animation ends it swaps in the icon and plays a second animation. styleType records the last
 * requested style, so a repeat request does nothing.
 */
package com.didi.map.sdk.assistant.orange.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.RestrictTo;

import com.didi.map.sdk.assistant.R;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.orange.IAssistantOrangeView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 橙子图标样式管理
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class IconStyle {

    public final IAssistantOrangeView orangeView;

    public final Context context;

    public IconStyle(Context context, IAssistantOrangeView orangeView) {
        this.orangeView = orangeView;
        this.context = context;
    }

    /**
     * 橙子默认样式，类似橙子
     */
    public static final int STYLE_FACE = 0;

    /**
     * 无权限橙子样式
     */
    public static final int STYLE_FACE_NO_PERMISSION = 1;

    /**
     * 麦克风样式
     */
    public static final int STYLE_MICROPHONE = 2;

    /**
     * 无权限麦克风样式
     */
    public static final int STYLE_MICROPHONE_NO_PERMISSION = 3;

    /**
     * Milliseconds; set on both animations in place of whatever duration the animation resources
     * declare, so a full switch takes about 250 ms.
     */
    public static final long DEFAULT_ANIM_DURATION = 125;


    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {

    }

    /**
     * Starts at 0, equal to STYLE_FACE, so a first switchStyle(STYLE_FACE) returns early without
     * touching the view.
     */
    public int styleType;

    public void switchStyle(int style) {
        if (styleType == style) {
            NaviAssistantLogger.getInstance().log2sd("IconStyle", "switchStyle return for same");
            return;
        }
        // Stored before the drawable lookup, so an unknown style value is remembered as it is
        // while the default branch shows the face icon.
        styleType = style;
        final Drawable icon;
        switch (style) {
            case STYLE_FACE_NO_PERMISSION:
                icon = context.getResources().getDrawable(R.drawable.orange_icon_forbidden);
                break;
            case STYLE_MICROPHONE:
                icon = context.getResources().getDrawable(R.drawable.ddvoice_default_orange_microphone_bg);
                break;
            case STYLE_MICROPHONE_NO_PERMISSION:
                icon = context.getResources().getDrawable(R.drawable.orange_microphone_icon_forbidden);
                break;
            case STYLE_FACE:
            default:
                icon = context.getResources().getDrawable(R.drawable.ddvoice_default_orange_bg);
                break;
        }
        // icon and realView are final locals so the listener can capture them; the new icon
        // appears only once the first animation ends.
        final View realView = orangeView.getRealView();
        final Animation face = AnimationUtils.loadAnimation(context, R.anim.xiaodi_face_fade_in_anim);
        face.setDuration(DEFAULT_ANIM_DURATION);
        final Animation faceFade = AnimationUtils.loadAnimation(context, R.anim.xiaodi_face_fade_out_anim);
        faceFade.setDuration(DEFAULT_ANIM_DURATION);
        face.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                orangeView.showIcon(icon);
                realView.startAnimation(faceFade);
            }

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        realView.startAnimation(face);
    }

}
