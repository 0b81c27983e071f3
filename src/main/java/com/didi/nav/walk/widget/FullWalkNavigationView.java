/*
 * Builds the full-screen walking navigation screen. The constructor inflates the layout into this
 * view, looks up its child widgets, and wires their clicks to one IWalkNavClickListener that can
 * be set or replaced later. The navigation page drives the screen through the overridden
 * callbacks, which pass status, ETA/EDA, road tips, GPS state and day/night skins on to the bottom
 * card, normal card and button view. The four card-state methods leave at most one of the normal
 * card, loading widget and retry widget visible. A compass callback shows or dismisses the
 * accuracy check dialog, and onDestroy detaches the listeners of the bottom card, buttons, retry
 * widget and compass.
 */
package com.didi.nav.walk.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.map.outer.map.UiSettings;
import com.didi.map.sdk.fullscreen.StatusBarUtils;
import com.didi.nav.walk.R;
import com.didi.nav.walk.api.OrderStatusParams;
import com.didi.nav.walk.navigation.IWalkNavClickListener;
import com.didi.nav.walk.navigation.WalkNavigationBaseView;
import com.didi.nav.walk.setting.data.WalkNavSettingManager;
import com.didi.nav.walk.skinprovider.WalkNavDaySkinProvider;
import com.didi.nav.walk.skinprovider.WalkNavNightSkinProvider;
import com.didi.nav.walk.utils.LogoAndScaleUtil;
import com.didi.nav.walk.utils.ToastUtil;
import com.didi.nav.walk.utils.WalkLog;
import com.didi.sdk.apm.SystemUtils;
import com.fenrano.hawaii.pedestrian.navi.event.BaseEvent;
import com.fenrano.hawaii.pedestrian.util.CompassUtil;

/**
 * Full-screen walk navigation view. It inflates its layout into itself and routes each child
 * control's clicks to the page's click listener.
 */
@SuppressLint("ViewConstructor")
public class FullWalkNavigationView extends WalkNavigationBaseView {
    // 常量
    private static final String TAG = "WalkNavigationView";

    /**
     * 普通提示卡片
     */
    @NonNull
    public final FullWalkNavNormalCardView normalCardView;

    /**
     * 数据加载控件
     */
    @NonNull
    public final FullWalkNavDataLoadingWidget dataLoadingWidget;

    /**
     * 数据加载重试控件
     */
    @NonNull
    public final FullWalkNavDataRetryWidget dataRetryWidget;

    /**
     * 按钮布局
     */
    @NonNull
    public final FullWalkNavAllButtonView allButtonView;

    /**
     * 顶部状态栏背景
     */
    @NonNull
    public final View statusViewBg;

    /**
     * 顶部状态栏
     */
    public final WalkNavStatusBarWidget statusBarWidget;

    /**
     * 底部卡片
     */
    @NonNull
    public final FullWalkNavBottomCardView bottomCardView;
    /**
     * Taken from the application context and read only by checkMediaVoice to compare the music
     * stream volume with its maximum.
     */
    public final AudioManager audioManager;

    /**
     * logo 和 缩放控制类
     */
    @NonNull
    public final LogoAndScaleUtil logoAndScaleUtil;

    /**
     * Created once here and reused each time the compass callback asks for it.
     */
    public final FullWalkNavAccuracyCheckDialog accuracyCheckDialog;

    /**
     * The forwarding click handlers read this at click time, so it may be set after construction;
     * while it is null those clicks do nothing.
     */
    public IWalkNavClickListener clickListener;

    /**
     * The layout must be inflated before any findViewById call, and statusBarWidget only has
     * layout params after being inflated into this view.
     */
    public FullWalkNavigationView(@NonNull Context context, UiSettings uiSettings) {
        super(context);

        // 加载布局文件
        View.inflate(context, R.layout.didi_walk_nav_fragment, this);

        // 先实例化出 logo, 保证只实例化出一个,整个生命周期都使用同一个
        logoAndScaleUtil = new LogoAndScaleUtil(context, uiSettings);
        // Starts with both the AR button and the order status layout treated as hidden; later
        // calls pass their real states.
        logoAndScaleUtil.resetScaleAndLogoPosition(false, false, "init");

        // find views
        normalCardView = findViewById(R.id.walk_nav_normal_view);
        dataLoadingWidget = findViewById(R.id.walk_nav_data_loading_view);
        dataRetryWidget = findViewById(R.id.walk_nav_data_retry_view);
        allButtonView = findViewById(R.id.walk_nav_all_button_view);
        statusViewBg = findViewById(R.id.walk_nav_status_view_bg);
        statusBarWidget = findViewById(R.id.walk_nav_status_bar_widget);

        // 设置背景
        statusViewBg.setBackgroundResource(R.drawable.didi_walk_nav_status_bar_day_bg);

        bottomCardView = findViewById(R.id.walk_nav_bottom_card_view);

        // listener
        normalCardView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.playManualVoice();
            }
        });
        bottomCardView.setOnSettingClickListener(v -> {
            if (clickListener != null) {
                clickListener.onSettingButtonClick();
            }
        });
        // Exit and its cancel are handled here: exit switches the bottom card to its confirm state
        // and cancel switches it back, so only confirm reaches the listener.
        bottomCardView.setOnExitClickListener(v -> bottomCardView.changeBottomCardView(true));
        bottomCardView.setOnExitConfirmClick(v -> {
            if (clickListener != null) {
                clickListener.onExitConfirmButtonClick();
            }
        });
        bottomCardView.setOnExitCancelClick(v -> bottomCardView.changeBottomCardView(false));
        bottomCardView.setOnDistanceRecoveryViewClick(v -> {
            if (clickListener != null) {
                clickListener.onEdaEtaRecoveryViewClick();
            }
        });

        allButtonView.setOnArButtonClick(v -> {
            if (clickListener != null) {
                clickListener.onArButtonClick();
            }
        });
        allButtonView.setOnZoomButtonClick(v -> {
            if (clickListener != null) {
                clickListener.onZoomButtonClick();
            }
        });
        allButtonView.setOnScaleUpButtonClick(v -> {
            if (clickListener != null) {
                clickListener.onScaleUpButtonClick();
            }
        });
        allButtonView.setOnScaleReductionButtonClick(v -> {
            if (clickListener != null) {
                clickListener.onScaleReductionButtonClick();
            }
        });

        // Retry is only forwarded; this view does not switch to loading by itself, which happens
        // only through showLoading.
        dataRetryWidget.initRetryClickListener(v -> {
            if (clickListener != null) {
                clickListener.onRetryClick();
            }
        });

        // Makes the status bar widget exactly as tall as the system status bar.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        ViewGroup.LayoutParams params = statusBarWidget.getLayoutParams();
        params.height = statusBarHeight;
        statusBarWidget.setLayoutParams(params);

        audioManager = (AudioManager) SystemUtils.getSystemService(context.getApplicationContext(), Context.AUDIO_SERVICE);

        accuracyCheckDialog = new FullWalkNavAccuracyCheckDialog(context, true, false);
        // Called with whether the accuracy dialog should show. false dismisses it if open. true is
        // ignored while another FullWalkNavBaseDialog is shown with sPriorityLevel 5 or lower;
        // otherwise an open shared dialog is dismissed first so the two don't stack, and the
        // accuracy dialog shows only if the context is a FragmentActivity.
        CompassUtil.getInstance(context).setListener(isShowDialog -> {
            WalkLog.i(TAG, "show AccuracyCheckDialog: isShowDialog = " + isShowDialog);
            if (!isShowDialog) {
                if (accuracyCheckDialog.isShowing()) {
                    accuracyCheckDialog.dismiss();
                }
                return;
            }
            if (FullWalkNavBaseDialog.isShow && FullWalkNavBaseDialog.sPriorityLevel <= 5) {
                WalkLog.i(TAG, "FullWalkNavBaseDialog.sPriorityLevel = " + FullWalkNavBaseDialog.sPriorityLevel);
                return;
            }
            if (FullWalkNavBaseDialog.sDialog != null && FullWalkNavBaseDialog.sDialog.isShowing()) {
                FullWalkNavBaseDialog.sDialog.dismiss();
            }
            if (context instanceof FragmentActivity) {
                SystemUtils.showDialog(accuracyCheckDialog);
            }
        });
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void onStatusChanged(int status, int zoomMode) {
        if (bottomCardView != null) {
            bottomCardView.onStatusChanged(status, zoomMode);
            // The zoom icon is refreshed with the bottom card so both follow the same zoomMode.
            updateZoomBtnIcon(zoomMode);
        }
    }

    @Override
    public void updateNavGpsView(int gpsStatus) {
        if (normalCardView != null) {
            normalCardView.updateNavGpsView(gpsStatus);
        }
    }

    /**
     * Loading state: only the loading widget is visible and its animation starts.
     */
    @Override
    public void showLoading() {
        normalCardView.setVisibility(GONE);
        dataRetryWidget.setVisibility(GONE);
        dataLoadingWidget.setVisibility(VISIBLE);
        dataLoadingWidget.startAnimation();
    }

    /**
     * Shows at most one toast: "voice off" when voice broadcast is off in settings, otherwise
     * "volume low" when the music stream is below 20% of its maximum. Example: volume 2 of 15
     * gives about 0.13 and a toast; 3 of 15 gives exactly 0.2 and none.
     */
    @Override
    public void checkMediaVoice() {
        if (getContext() == null) {
            WalkLog.i(TAG, "checkMediaVoice: context is null");
            return;
        }
        //检查导航音量的开关
        if (!WalkNavSettingManager.getInstance().isVoiceBroadcastOn()) {
            String toastMsg = getContext().getString(R.string.didi_walk_nav_voice_close_toast_text);
            ToastUtil.showSighToast(getContext(), toastMsg);
            return;
        }

        if (audioManager != null) {
            try {
                // Read as floats so the ratio is not truncated to 0 by integer division; with a
                // maximum of 0 the ratio is NaN or infinite and no toast shows.
                float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                float volumeRatio = volume / maxVolume;
                if (volumeRatio < 0.2) {
                    String toastMsg = getContext().getString(R.string.didi_walk_nav_voice_low_toast_text);
                    ToastUtil.showSighToast(getContext(), toastMsg);
                    WalkLog.i(TAG, "checkMediaVoice: 音量低");
                }
            } catch (Exception e) {
                WalkLog.e(TAG, "checkMediaVoice:e:" + e);
            }
        }
    }

    /**
     * Failure state: only the retry widget is visible and the loading animation stops.
     */
    @Override
    public void showLoadFail() {
        normalCardView.setVisibility(GONE);
        dataRetryWidget.setVisibility(VISIBLE);
        dataLoadingWidget.setVisibility(GONE);
        dataLoadingWidget.stopAnimation();
    }

    @Override
    public void hideNormalRetryLoadFailView() {
        normalCardView.setVisibility(GONE);
        dataRetryWidget.setVisibility(GONE);
        dataLoadingWidget.setVisibility(GONE);
        dataLoadingWidget.stopAnimation();
    }

    @Override
    public void updateEtaEdaInfo(BaseEvent event) {
        if (bottomCardView != null) {
            bottomCardView.updateEtaEdaInfo(event);
        }
    }

    /**
     * Releases the child widgets and sets their click listeners and the compass listener to null,
     * so the compass callback can no longer show the dialog for this view after destruction.
     */
    @Override
    public void onDestroy() {
        statusBarWidget.onDestroy();
        bottomCardView.onDestroy();
        dataLoadingWidget.onDestroy();
        dataRetryWidget.onDestroy();
        bottomCardView.setOnSettingClickListener(null);
        bottomCardView.setOnExitClickListener(null);
        bottomCardView.setOnExitConfirmClick(null);
        bottomCardView.setOnExitCancelClick(null);
        bottomCardView.setOnDistanceRecoveryViewClick(null);

        allButtonView.setOnArButtonClick(null);
        allButtonView.setOnZoomButtonClick(null);
        allButtonView.setOnScaleUpButtonClick(null);
        allButtonView.setOnScaleReductionButtonClick(null);
        dataRetryWidget.initRetryClickListener(null);
        CompassUtil.getInstance(getContext()).setListener(null);
    }

    /**
     * Delegates to the child view; the "" here and the 0 in getEda and getEta apply only when that
     * child field is null.
     */
    @Override
    public String getInduceContent() {

        if (normalCardView != null) {
            return normalCardView.getInduceContent();
        }

        return "";
    }

    @Override
    public int getEda() {

        if (bottomCardView != null) {
            return bottomCardView.getEda();
        }

        return 0;
    }

    @Override
    public int getEta() {

        if (bottomCardView != null) {
            return bottomCardView.getEta();
        }

        return 0;
    }

    @Override
    public void onViewModelChanged(int zoomMode) {
        updateZoomBtnIcon(zoomMode);
    }

    /**
     * After the order status changes, the logo and scale controls are repositioned for the current
     * AR button and order status layout visibility.
     */
    @Override
    public void updateDriverStatus(OrderStatusParams statusParams) {
        if (bottomCardView != null) {
            bottomCardView.updateDriverStatus(statusParams);
            if (logoAndScaleUtil != null && allButtonView != null) {
                logoAndScaleUtil.resetScaleAndLogoPosition(allButtonView.getArBtnVisibility(), bottomCardView.isOrderStatusLayoutVisible(), "update");
            }
        }
    }

    @Override
    public void updateVoiceStatus(boolean isVoiceOpen) {
        statusBarWidget.setNavVoiceOpen(isVoiceOpen);
    }

    /**
     * The first Back press (repeat count 0) goes to the bottom card's exit action and is consumed;
     * repeats from a held key and all other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            bottomCardView.performExitClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Picks the night or day skin singleton and hands it to dispatchSkin.
     */
    @Override
    public void updateDayNightMode(boolean isNight) {
        dispatchSkin(isNight ? WalkNavNightSkinProvider.getInstance()
                : WalkNavDaySkinProvider.getInstance());
    }

    @Override
    public void setScaleBtnBg(float mapScale) {
        allButtonView.setScaleBtnBg(mapScale);
    }

    /**
     * Normal state: only the prompt card is visible and the loading animation stops.
     */
    @Override
    public void showNormalCard() {
        normalCardView.setVisibility(VISIBLE);
        dataRetryWidget.setVisibility(GONE);
        dataLoadingWidget.setVisibility(GONE);
        dataLoadingWidget.stopAnimation();
    }

    /**
     * Repositions logo and scale with the requested visibility before the button changes, so the
     * button's own state is not read here; any value other than VISIBLE, INVISIBLE included,
     * counts as hidden.
     */
    @Override
    public void setArBtnVisibility(int visibility) {
        logoAndScaleUtil.resetScaleAndLogoPosition(visibility == View.VISIBLE, bottomCardView.isOrderStatusLayoutVisible(), "ar icon show");
        allButtonView.setArBtnVisibility(visibility);
    }

    @Override
    public void updateRoadTip(BaseEvent event, FullWalkNavNormalCardView.ArriveEventParams params) {
        if (normalCardView != null) {
            normalCardView.updateRoadTip(event, params);
        }
    }

    @Override
    public void setWalkNavClickListener(@Nullable IWalkNavClickListener listener) {
        clickListener = listener;
    }

    /**
     * Maps zoomMode to a skin icon key: 1, 3 and 4 give the zoom-all icon, 2 the zoom-back icon,
     * and any other value leaves the current icon as it is.
     */
    public final void updateZoomBtnIcon(int zoomMode) {
        switch (zoomMode) {
            case 1:
            case 3:
            case 4:
                allButtonView.setZoomBtnIcon("btnZoomAllIcon");
                break;
            case 2:
                allButtonView.setZoomBtnIcon("btnZoomBackIcon");
                break;
        }
    }
}
