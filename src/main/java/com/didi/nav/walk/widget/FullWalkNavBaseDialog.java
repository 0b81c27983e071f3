/*
 * Base class for the bottom-sheet dialogs of full walk navigation. The constructor gets the
 * content view from the subclass through initView, then pins the window to the bottom at full
 * width with a dimmed backdrop and an animation. Static fields shared by every subclass track the
 * dialog currently shown and its priority level. show registers the dialog and turns compass
 * checking on when vibration is enabled; dismiss clears that state and turns compass checking off.
 */
package com.didi.nav.walk.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.nav.walk.R;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.setting.data.WalkNavSettingManager;
import com.didi.nav.walk.utils.WalkLog;
import com.fenrano.hawaii.pedestrian.util.CompassUtil;

public abstract class FullWalkNavBaseDialog extends AppCompatDialog {
    /**
     * Priority levels for the dialogs. The accuracy-check opener treats a lower number as higher
     * precedence and replaces a showing dialog only when that dialog's level is above its own.
     */
    public static final int PRIORITY_LEVEL_ACCURACY_CHECK = 5;
    public static final int PRIORITY_LEVEL_AUTO_ARRIVE = 3;
    public static final int PRIORITY_LEVEL_DISABLE_WALK_NAV = 1;
    public static final int PRIORITY_LEVEL_ORDER_CHANGE = 2;
    public static final int PRIORITY_LEVEL_SETTING = 6;
    public static final int PRIORITY_LEVEL_TOO_CLOSE_TOO_FAR = 4;
    public static final int PRIORITY_LEVEL_WAIT_RESPONSE = 7;
    protected static FullWalkNavBaseDialog sDialog;
    public static boolean isShow = false;
    /**
     * Integer.MAX_VALUE means no priority is held, so any level-gated opener may proceed.
     */
    public static int sPriorityLevel = Integer.MAX_VALUE;
    protected int mDialogType;
    protected OrderStatusParams mOrderStatusParams;
    protected boolean isFullScreen;
    protected boolean isHideNavigation;
    protected boolean isNight;

    public FullWalkNavBaseDialog(Context context, boolean isFullScreen, boolean isNight, int mDialogType, OrderStatusParams mOrderStatusParams) {
        super(context, R.style.walk_nav_dialog_fullscreen);
        this.isFullScreen = isFullScreen;
        this.isNight = isNight;
        this.mDialogType = mDialogType;
        this.mOrderStatusParams = mOrderStatusParams;
        // initView runs inside this constructor, so a subclass's implementation cannot rely on its
        // own instance fields yet.
        View inflatedView = initView(context);
        setContentView(inflatedView);
        if (isFullScreen && Build.VERSION.SDK_INT > 28) {
            String manufacturer = android.os.Build.MANUFACTURER;
            if (!manufacturer.equalsIgnoreCase("Google")) {
                manufacturer.equalsIgnoreCase("Samsung");
            }
        }
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Width is MATCH_PARENT and height WRAP_CONTENT. Gravity 80 is Gravity.BOTTOM, flag 2
            // is FLAG_DIM_BEHIND so that dimAmount takes effect, and 1024 is FLAG_FULLSCREEN.
            lp.width = -1;
            lp.height = -2;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);
            window.setGravity(80);
            window.setWindowAnimations(R.style.walk_setting_style_dialog_animation_style);
            window.addFlags(2);
            window.setFlags(1024, 1024);
        }
    }

    @Nullable
    public abstract View initView(@NonNull Context context);

    @Override
    public void dismiss() {
        try {
            isShow = false;
            // The shared state is reset before super.dismiss, so it is cleared even if the window
            // dismissal throws; sDialog is cleared only after the dismissal succeeds.
            sPriorityLevel = Integer.MAX_VALUE;
            if (getContext() != null) {
                CompassUtil.getInstance(getContext()).setCheckEnable(false);
            }
            super.dismiss();
            sDialog = null;
        } catch (Exception e) {
            WalkLog.e("FullWalkNavBaseDialog", String.valueOf(e));
        }
    }

    @Override
    public void onStart() {
        Window dialogWindow = getWindow();
        if (isFullScreen && dialogWindow != null) {
            // FLAG_NOT_FOCUSABLE is held while the window starts and full-screen mode is applied,
            // then cleared so the dialog can receive input.
            dialogWindow.setFlags(8, 8);
        }
        super.onStart();
        if (isFullScreen && dialogWindow != null) {
            FullscreenUtils.openFullScreenModel(dialogWindow, isHideNavigation);
            if (getContext() != null) {
                FullscreenUtils.cutoutUnderP(getContext(), dialogWindow, true);
            }
            dialogWindow.clearFlags(8);
        }
    }

    @Override
    public void show() {
        try {
            isShow = true;
            if (getContext() != null && WalkNavSettingManager.getInstance().isVibrateOn()) {
                CompassUtil.getInstance(getContext()).setCheckEnable(true);
            }
            // The dialog is registered before super.show. If showing throws, the catch block
            // undoes isShow and clears sDialog only when it still refers to this dialog.
            sDialog = this;
            super.show();
        } catch (Exception e) {
            isShow = false;
            if (sDialog == this) {
                sDialog = null;
            }
            WalkLog.e("FullWalkNavBaseDialog", String.valueOf(e));
        }
    }
}
