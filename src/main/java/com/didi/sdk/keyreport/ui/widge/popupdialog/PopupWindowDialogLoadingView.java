/*
 * Skeleton placeholder shown while popup content loads. Its layout is inflated into this
 * ConstraintLayout, and the eight MapSkeletonLoadingView children are looked up by id once, in the
 * constructor. setDayNightMode restyles them for day or night: five get a solid background colour
 * and three get a background drawable, all with that mode's cursor drawable. Nothing is styled
 * until setDayNightMode is called, so the views start with whatever the layout defines.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.didi.common.widget.MapSkeletonLoadingView;
import com.didi.sdk.keyreport.R;
import com.sdk.poibase.PoiBaseBamaiLog;

public class PopupWindowDialogLoadingView extends ConstraintLayout {
    public final MapSkeletonLoadingView firstView;
    public final MapSkeletonLoadingView secondView;
    public final MapSkeletonLoadingView thirdView;
    public final MapSkeletonLoadingView fourthView;
    public final MapSkeletonLoadingView fifthView;
    public final MapSkeletonLoadingView sixthView;
    public final MapSkeletonLoadingView seventhView;
    public final MapSkeletonLoadingView eighthView;

    /**
     * Needs getResources() to resolve the colour resources, which is why it is an instance method;
     * the null theme means the colours are resolved with no theme.
     */
    public final void applyColorStyle(MapSkeletonLoadingView view, boolean isNightMode) {
        if (isNightMode) {
            view.setCursorDrawable(R.drawable.dolphin_event_loading_cursor_night);
            view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_0dffffff, null));
        } else {
            view.setCursorDrawable(R.drawable.skeleton_loading_front);
            view.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_fff2f3f5, null));
        }
    }

    /**
     * Static because it only sets resource ids. It uses the same cursor drawables as
     * applyColorStyle but a background drawable in place of the solid colour.
     */
    public static void applyDrawableStyle(MapSkeletonLoadingView view, boolean isNightMode) {
        if (isNightMode) {
            view.setCursorDrawable(R.drawable.dolphin_event_loading_cursor_night);
            view.setBackgroundResource(R.drawable.dolphin_popup_window_loading_btn_bg_night);
        } else {
            view.setCursorDrawable(R.drawable.skeleton_loading_front);
            view.setBackgroundResource(R.drawable.dolphin_popup_window_loading_btn_bg);
        }
    }

    public void setDayNightMode(boolean isNightMode) {
        PoiBaseBamaiLog.i("PopupWindowDialogLoadingView", "setDayNightMode() isNightMode== " + isNightMode);
        // The first, second and sixth to eighth views take the colour style; the third to fifth
        // take the drawable style.
        applyColorStyle(firstView, isNightMode);
        applyColorStyle(secondView, isNightMode);
        applyDrawableStyle(thirdView, isNightMode);
        applyDrawableStyle(fourthView, isNightMode);
        applyDrawableStyle(fifthView, isNightMode);
        applyColorStyle(sixthView, isNightMode);
        applyColorStyle(seventhView, isNightMode);
        applyColorStyle(eighthView, isNightMode);
    }

    /**
     * The shorter constructors pass null attrs and 0 style values down to the four-argument one,
     * so inflation happens once whichever constructor is used.
     */
    public PopupWindowDialogLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public PopupWindowDialogLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupWindowDialogLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PopupWindowDialogLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this view as root attaches the layout's children here, which is why the
        // findViewById calls below find them. An id missing from the layout leaves its field null,
        // and setDayNightMode would then throw.
        LayoutInflater.from(getContext()).inflate(R.layout.dolphin_popup_window_dialog_loading_view, this);
        firstView = findViewById(R.id.dolphin_popup_window_loading_first_view);
        secondView = findViewById(R.id.dolphin_popup_window_loading_second_view);
        thirdView = findViewById(R.id.dolphin_popup_window_loading_third_view);
        fourthView = findViewById(R.id.dolphin_popup_window_loading_fourth_view);
        fifthView = findViewById(R.id.dolphin_popup_window_loading_fifth_view);
        sixthView = findViewById(R.id.dolphin_popup_window_loading_sixth_view);
        seventhView = findViewById(R.id.dolphin_popup_window_loading_seventh_view);
        eighthView = findViewById(R.id.dolphin_popup_window_loading_eighth_view);
    }
}
