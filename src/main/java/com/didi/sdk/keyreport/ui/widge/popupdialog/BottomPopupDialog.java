/*
 * Shows a bottom sheet of report items and sends a tapped item into one of several report flows.
 * The constructor picks a driver or passenger popup view, gives it the DialogInfo items and sets
 * this dialog as its listener. onInnerItemClick throttles taps and runs reportSelectedIssue on the
 * main thread. That method picks one flow: a quick-supplement sub dialog, an inner list menu, a
 * screenshot step, a more-info page or a direct ReportUtil.tryReport call. The static self field
 * and the animating flag are shared state: show sets self and is ignored during an animation, and
 * dismissWithAnimation and onDismiss clear self.
 */
package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.fullscreen.FullscreenUtils;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ReportEntry;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.media.galleryimage.BottomListMenu;
import com.didi.sdk.keyreport.media.screenshot.ScreenShotCallback;
import com.didi.sdk.keyreport.media.screenshot.ScreenshotHelper;
import com.didi.sdk.keyreport.reportparameter.extra.ItemExtraInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.reportparameter.input.RealTimeInfo;
import com.didi.sdk.keyreport.reportparameter.input.TrafficInfo;
import com.didi.sdk.keyreport.tools.ApolloUtil;
import com.didi.sdk.keyreport.tools.CommonUtil;
import com.didi.sdk.keyreport.tools.KeyReportIdGenerator;
import com.didi.sdk.keyreport.tools.KeyReportWebUtil;
import com.didi.sdk.keyreport.tools.LanguageUtils;
import com.didi.sdk.keyreport.tools.LogUtils;
import com.didi.sdk.keyreport.tools.OmegaUtil;
import com.didi.sdk.keyreport.tools.ReportUtil;
import com.didi.sdk.keyreport.ui.MapParameter;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.ui.NewMoreInfoActivity;
import com.didi.sdk.keyreport.ui.widge.UglyToast;
import com.didi.sdk.keyreport.unity.ReportItem;
import com.didi.sdk.keyreport.unity.fromserver.ReportResult;
import com.didi.sdk.keyreport.web.KeyReportWebFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.PoiBaseBamaiLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as its own show, cancel and dismiss listener, wired in onCreate. It is also the popup
 * view's item-click and close listener, wired through setItemsData.
 */
public class BottomPopupDialog extends Dialog
        implements DialogInterface.OnCancelListener, DialogInterface.OnDismissListener,
        BasePopUpView.DialogListener, DialogInterface.OnShowListener {

    /**
     * The content view. Its concrete type depends on driverMode. It also runs the up and down
     * animations and supplies the close type logged in onDismiss.
     */
    public BasePopUpView mBottomPopupView;
    public ReportEntry.DialogCallback dialogCallback;
    public ReportEntry.DriverOrderInfoCallback driverOrderInfoCallback;
    /**
     * Time in milliseconds of the last accepted item tap, used by the one-second throttle in
     * onInnerItemClick. It starts at 0, so the first tap always passes.
     */
    public long lastClickTime = 0;
    /**
     * Extra text passed to tryReport. It stays empty unless the driver order callback fills it,
     * and onCloseReport resets it after reporting.
     */
    public String locationInfo = "";
    public boolean isAllowDialogTimerClose = true;

    public BottomPopupDialog(Activity activity,
                             DialogInfo dialogInfo,
                             FixInfo fixInfo,
                             RealTimeInfo realTimeInfo,
                             BasePopUpView.PopupType popupType,
                             boolean driverMode,
                             ReportEntry.DriverOrderInfoCallback callback) {
        // getDialogStyle is static because no instance method may run before the super constructor
        // returns.
        super(activity, getDialogStyle());
        this.driverMode = driverMode;
        if (driverMode) {
            mBottomPopupView = new DriverBottomPopupView(activity, popupType, fixInfo);
            // Only the driver view reacts to traffic info, by showing its title. In driver mode
            // dialogInfo must be non-null here.
            if (dialogInfo.trafficInfo != null) {
                ((DriverBottomPopupView) mBottomPopupView).updateDialogTitleVisibility(View.VISIBLE);
            }
        } else {
            mBottomPopupView = new BottomPopupView(activity, popupType, realTimeInfo);
        }
        this.driverOrderInfoCallback = callback;
        this.activity = activity;
        this.dialogInfo = dialogInfo;
        this.fixInfo = fixInfo;
        this.realTimeInfo = realTimeInfo;
        this.popupType = popupType;
        // Passes this dialog as the listener, so item taps arrive in onInnerItemClick and the
        // close action arrives in onClose.
        mBottomPopupView.setItemsData(dialogInfo, fixInfo, this);
        // Logs "empty" in place of a null fixInfo.
        PoiBaseBamaiLog.i("ONE_KEY_REPORT_BAMAI", "BottomPopupDialog  realTimeInfo %s, fixInfo %s",
                CommonUtil.convertRealTimeParams(realTimeInfo),
                fixInfo == null ? "empty" : fixInfo);
    }

    public static int getDialogStyle() {
        // API 33 and above use a separate style resource, and lower levels use the default one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return R.style.report_style_popup_dialog_activity_android33;
        }
        return R.style.report_style_popup_dialog_activity;
    }

    /**
     * The item being processed. onInnerItemClick or showDetail sets it, and later callbacks read
     * the current value: the list menu, the screenshot callbacks and the quick-supplement
     * listener.
     */
    public ReportItem reportItem;
    public DialogInfo dialogInfo;

    /**
     * Read by onCreate and show, so setFullscreen must be called before the dialog is first shown
     * to take effect.
     */
    public boolean fullscreen;
    public boolean cutout = false;

    public final Activity activity;
    public final FixInfo fixInfo;
    public final RealTimeInfo realTimeInfo;
    public final BasePopUpView.PopupType popupType;
    public final boolean driverMode;

    public QuickSupplementDialog quickSupplementDialog;

    /**
     * Refers to the dialog currently shown. show sets it, dismissWithAnimation clears it at once,
     * and onDismiss clears it only if it still points at this instance.
     */
    public static BottomPopupDialog self;
    /**
     * True from onAnimationStart to onAnimationEnd of the up or down animation. While true, show
     * and dismissWithAnimation return without doing anything.
     */
    public boolean animating = false;

    /**
     * 用于更新 dialogInfo 属性.
     */
    public void populateData(DialogInfo dialogInfo) {
        // Replaces dialogInfo and rebuilds the items. The fixInfo from the constructor is kept.
        LogUtils.d("ReportTrace", "populateData with dialog info:%s.", dialogInfo);
        this.dialogInfo = dialogInfo;
        mBottomPopupView.setItemsData(dialogInfo, fixInfo, this);
    }

    @Override
    public void onInnerItemClick(ReportItem reportItem) {
        // In half-screen mode an item that ReportUtil.canReport rejects gets a toast and stops
        // here, unless its type is "11900". This check runs before the throttle, so a rejected tap
        // does not update lastClickTime.
        if (BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN == popupType
                && !ReportUtil.canReport(reportItem)
                && !"11900".equals(reportItem.showInfo.report_type)) {
            UglyToast.showLongCompleteMessage(true, activity, activity.getString(R.string.report_no_need_to_repeatedly));
            return;
        }

        // Drops taps within 1000 ms of the last accepted one. For example, after a tap accepted at
        // t=5000, a tap at 5800 is ignored (800 < 1000) and a tap at 6000 is accepted.
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return;
        }
        lastClickTime = time;
        ReportUtil.resetEnvironment();
        this.reportItem = reportItem;

        // reportSelectedIssue works with views and dialogs, so a tap from another thread is posted
        // to the UI thread. In that case it runs after the tracking event below.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reportSelectedIssue();
                }
            });
        } else {
            reportSelectedIssue();
        }
        CommonUtil.trackEvent("map_report_selectissuetype_ck", CommonUtil.getUserType(fixInfo), "", reportItem.showInfo.report_type,
                null, null, "");
    }

    @Override
    public void onClose() {
        // Drops the driver callback so later flows no longer query it for location or navigation
        // text.
        if (driverOrderInfoCallback != null) {
            driverOrderInfoCallback = null;
        }
        dismissWithAnimation();
    }

    public void setFullscreen(boolean fullscreen, boolean cutout) {
        this.fullscreen = fullscreen;
        this.cutout = cutout;
    }

    /**
     * reportSelectedIssue copies this onto the item. When it is non-null, a direct report also
     * sends a tracking event.
     */
    public void setTrafficInfo(TrafficInfo trafficInfo) {
        this.trafficInfo = trafficInfo;
    }

    public TrafficInfo trafficInfo;

    /**
     * 处理选中的条目：弹子面板、弹菜单、截图、进入更多信息界面或直接上报
     */
    public final void reportSelectedIssue() {
        // Nothing happens if CommonUtil reports the activity as invalid.
        if (CommonUtil.invalidActivity(activity)) {
            return;
        }
        reportItem.trafficInfo = trafficInfo;

        CommonUtil.reportToMapRouter(activity, null,
                reportItem);
        if (reportItem == null || reportItem.extraInfo == null) {
            return;
        }
        // The branch order decides the flow. Sub popup comes first, then inner popup, then
        // screenshot, then more info, then a direct report, so an item with several flags takes
        // only the first matching flow.
        if (reportItem.extraInfo.needShowSubPopup) {
            if (driverOrderInfoCallback != null) {
                // Here only type 10100 prefills navigation text, and only 10200 or 11000 prefill
                // location text. Other sub types are resolved later in onSubSelected.
                if (reportItem.showInfo.report_type.equals("10100")) {
                    locationInfo = driverOrderInfoCallback.getNavigationInfo();
                } else if (reportItem.showInfo.report_type.equals("10200") ||
                        reportItem.showInfo.report_type.equals("11000")) {
                    locationInfo = driverOrderInfoCallback.getLocationInfo();
                }
            }
            // The sheet closes before the quick-supplement dialog opens. That dialog reads the
            // current reportItem and the driver callback.
            dismissWithAnimation();
            showQuickSupplementDialog(activity, driverOrderInfoCallback);
            return;
        } else if (reportItem.extraInfo.needInnerPopup) {
            // The inner menu needs at least one parallel group, and only group 0 is used.
            ArrayList<ItemShowInfo.ParallelItemInfo> lists = reportItem.showInfo.parallel_list;
            if (lists == null || lists.isEmpty()) {
                return;
            }

            // Menu labels come from group 0's sub_report_title values in order, so menu index i
            // maps to report_list entry i. With three entries the array has length 3, and choosing
            // 1 marks report_list.get(1).
            String[] mSelectTrafficTypes = new String[reportItem.showInfo.parallel_list.get(0).report_list.size()];
            int index = 0;
            for (ItemShowInfo.EventItemInfo moreInfoParam : reportItem.showInfo.parallel_list.get(0).report_list) {
                mSelectTrafficTypes[index++] = moreInfoParam.sub_report_title;
            }
            BottomListMenu mBottomListMenu = new BottomListMenu(activity, mBottomPopupView, mSelectTrafficTypes, driverMode);
            mBottomListMenu.setListMenuListener(new BottomListMenu.ListMenuListener() {
                @Override
                public void onItemSelected(int bottomPopMenuSelectedIndex) {
                    //选中的是第0组第bottomPopMenuSelectedIndex个
                    reportItem.extraInfo.bottomPopMenuSelectedIndex = bottomPopMenuSelectedIndex;
                    reportItem.showInfo.parallel_list.get(0).report_list.get(bottomPopMenuSelectedIndex).is_selected = true;
                    //弹更多信息界面
                    if (BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN == popupType) {
                        dismissWithAnimation();
                    }
                    jumpToMoreInfo();
                }
            });

            mBottomListMenu.showDialog();
        } else if (ScreenshotHelper.shouldTakeScreenShot(reportItem)) {
            // screenShotCallback handles the finished screenshot. The UiScreenshotCallback
            // receives the report callback and sends the report, with an empty source string
            // rather than locationInfo.
            ScreenshotHelper.takeScreenShot(activity, reportItem, screenShotCallback, fixInfo, realTimeInfo,
                    CommonUtil.getReportCallback(activity, fixInfo, dialogInfo, reportItem, realTimeInfo),
                    new UiScreenshotCallback() {
                        @Override
                        public void onScreenshotToken(Activity activity, ReportItem reportItem, FixInfo fixInfo,
                                                      RealTimeInfo realTimeInfo,
                                                      RpcService.Callback<ReportResult> callback) {
                            String mReportSource = "";
                            if (BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN ==
                                    popupType) {
                                dismissWithAnimation();
                            }
                            ReportUtil.tryReport(activity, reportItem, fixInfo, realTimeInfo, mReportSource, callback);
                        }
                    });
        } else {
            // Items that need more details open the more-info page instead of being reported at
            // once.
            if (reportItem.extraInfo.needMoreInfo){
                if (BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN == popupType) {
                    dismissWithAnimation();
                }
                //跳转到多信息界面
                jumpToMoreInfo();
            } else {
                if (BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN ==
                        popupType) {
                    dismissWithAnimation();
                }

                // Unlike the sub-popup branch, this one uses the full navigation and location code
                // lists, and 10200 also counts as a location type.
                String eventItemType = reportItem.showInfo.report_type;
                if (driverOrderInfoCallback != null) {
                    if (isNavigationReportType(eventItemType)) {
                        locationInfo = driverOrderInfoCallback.getNavigationInfo();
                    } else if (eventItemType.equals("10200") ||
                            isLocationReportType(eventItemType)) {
                        locationInfo = driverOrderInfoCallback.getLocationInfo();
                    }
                }

                ReportUtil.tryReport(activity, reportItem, fixInfo, realTimeInfo, locationInfo,
                        CommonUtil.getReportCallback(activity, fixInfo, dialogInfo, reportItem, realTimeInfo));
                // The extra tracking event fires only when traffic info was attached to the item
                // at the start of this method.
                if (reportItem.trafficInfo != null) {
                    HashMap<String, Object> params = new HashMap();
                    params.put("reporttype", reportItem.showInfo.report_type);
                    Omega.trackEvent("map_report_light_sub_ck", params);
                }
            }
        }
    }

    /**
     * True for the five listed codes. A null argument gives false, because equals is called on the
     * literal.
     */
    public static boolean isLocationReportType(String eventItemType) {
        return "11000".equals(eventItemType) ||
        "11001".equals(eventItemType) ||
                "11002".equals(eventItemType) ||
                "11003".equals(eventItemType) ||
                "11009".equals(eventItemType);
    }

    /**
     * True for the eleven listed codes. It is null-safe in the same way.
     */
    public static boolean isNavigationReportType(String eventItemType) {
        return "10100".equals(eventItemType) ||
                "10103".equals(eventItemType) ||
                "10113".equals(eventItemType) ||
                "10123".equals(eventItemType) ||
                "10104".equals(eventItemType) ||
                "10114".equals(eventItemType) ||
                "10124".equals(eventItemType) ||
                "10134".equals(eventItemType) ||
                "10144".equals(eventItemType) ||
                "10105".equals(eventItemType) ||
                "10106".equals(eventItemType);
    }

    /**
     * Opens the more-info page for the current reportItem when its extra info asks for more
     * details. It returns false in every case.
     */
    public final ScreenShotCallback screenShotCallback = new ScreenShotCallback() {
        @Override
        public boolean onFinish(Uri uri) {
            ItemExtraInfo extraInfo = reportItem.extraInfo;
            if (extraInfo != null && extraInfo.needMoreInfo) {
                if (BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN == popupType) {
                    dismissWithAnimation();
                }
                //跳转到多信息界面
                jumpToMoreInfo();
            }

            return false;
        }
    };

    public final void jumpToMoreInfo() {
        LogUtils.d("ReportTrace", "Jump to more activity");

        //添加弹多信息框消息监听
        DialogInfo mDialog = dialogInfo;
        ReportItem mItem = reportItem;

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constant.POPUP_MORE_INFO_FINISH_BROADCAST);
        // The receiver is registered on the activity for the more-info finish broadcast. Each call
        // registers a new one.
        activity.registerReceiver(CommonUtil.getMoreInfoActivityFinishReceiver(activity, fixInfo, realTimeInfo, mDialog, mItem),
                mIntentFilter);

        // An existing mapParameter is reused, which keeps fields such as the address set by
        // showDetail. Only the product id and user type are overwritten from fixInfo.
        if (reportItem.mapParameter != null) {
            reportItem.mapParameter.bussinessId = fixInfo.getProductid();
            reportItem.mapParameter.userType = fixInfo.getUsertype();
        } else {
            reportItem.mapParameter = new MapParameter(fixInfo.getProductid(), fixInfo.getUsertype());
        }
        String webUrl = reportItem.showInfo.webUrl;
        // Driver mode opens the web page whenever webUrl is set. Passenger mode also needs
        // CommonUtil.isUseWeb and a non-empty order id. Otherwise the native page opens, and the
        // new page is used only when the switch is on and the current language is Chinese.
        if (driverMode) {
            if (!TextUtils.isEmpty(webUrl)) {
                openWebReport(webUrl);
            } else {
                MoreInfoActivity.jumpToThis(activity, reportItem, dialogInfo.moreInfo, CommonUtil.getUserType(fixInfo));
            }
        } else {
            if (CommonUtil.isUseWeb() && !TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(realTimeInfo.getOrderID())) {
                openWebReport(webUrl);
            } else {
                if(ApolloUtil.map_ugc_nonmap_issue_report_switch() && LanguageUtils.isCurrentLangCN()){
                    //去非地图问题页面
                    NewMoreInfoActivity.jumpToThis(activity, reportItem, dialogInfo.moreInfo, CommonUtil.getUserType(fixInfo));
                }else {
                    MoreInfoActivity.jumpToThis(activity, reportItem, dialogInfo.moreInfo, CommonUtil.getUserType(fixInfo));
                }
            }
        }
    }

    /**
     * Builds the web URI from the host package name and a newly generated request id. If the
     * package matches neither group, or the second group has no web container provider, targetUri
     * stays null and goToWeb still gets called with it.
     */
    public final void openWebReport(String webUrl) {
        Uri targetUri = null;
        String requestId = KeyReportIdGenerator.generate(null);
        String appPkg = WsgSecInfo.packageName(activity.getApplicationContext());
        // The first package group also records a start-time tracking event with the page status
        // before building the passenger-report URI.
        if ("com.garvidor.didi.psnger".equalsIgnoreCase(appPkg) ||
                "com.didi.mini.passenger".equalsIgnoreCase(appPkg)) {
            CommonUtil.trackKeyReportStartTimeEvent(fixInfo.getUsertype(), requestId,
                    CommonUtil.getPageStatus(realTimeInfo.getOrderStatus(),realTimeInfo.getCurrentPageId()));
            targetUri = KeyReportWebUtil.getUriForPassengeTrafficReport(webUrl,
                    realTimeInfo, fixInfo, reportItem, requestId);
        } else if (("com.garvidor.didi.gsui".equalsIgnoreCase(appPkg) ||
                "com.didichuxing.supervise".equalsIgnoreCase(appPkg))
                && KeyReportWebFactory.getSingleton().getWebContainerProvider() != null) {
            targetUri = KeyReportWebUtil.getUriForDriverTrafficReport(webUrl,
                    realTimeInfo, fixInfo, requestId, getContext());
        }
        PoiBaseBamaiLog.d("ONE_KEY_REPORT_BAMAI", "uri", targetUri);
        KeyReportWebUtil.goToWeb(activity, targetUri);
    }

    public void setCallback(ReportEntry.DialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature is requested only outside fullscreen.
        if (!fullscreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // Outside touches and back cancel the dialog. The cleanup lives in onDismiss, which the
        // Dialog also runs after a cancel.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOnCancelListener(this);
        setOnDismissListener(this);
        setOnShowListener(this);
        // The content view and the window both fill the screen, so the popup view places the sheet
        // within it.
        setContentView(mBottomPopupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Window window = getWindow();
        window.setWindowAnimations(R.style.report_style_dialog_animation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    public final void dismissWithAnimation() {
        // Ignored while an animation runs, so repeated close requests during the slide-down do not
        // stack.
        if (animating) {
            return;
        }
        // self is cleared before the animation starts, so it no longer points at a dialog that is
        // closing.
        BottomPopupDialog.self = null;
        mBottomPopupView.downAnimation(
                new BottomPopupDialog.SimpleAnimationListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The real dismiss runs only after the down animation ends, and
                                // only if the activity still exists and is not finishing.
                                if (activity != null && !activity.isFinishing()) {
                                    dismiss();
                                }
                            }
                        }));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // The first back press plays the animated dismiss and consumes the event. Repeats from a
        // held key and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissWithAnimation();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LogUtils.d("ReportDismiss", "onDismiss");
        String reportType = CommonUtil.getUserType(fixInfo);
        // The close type reported by the view is logged as the position of the quit event.
        String position = mBottomPopupView.getCloseType();
        CommonUtil.trackEvent("map_report_quit_ck", reportType, null, null, realTimeInfo, fixInfo, position);

        // Both the external dialog callback and the fixInfo listener are told about the dismiss.
        if (dialogCallback != null) {
            dialogCallback.onDialogDismiss();
        }

        if (fixInfo.getReportdialogListener() != null) {
            fixInfo.getReportdialogListener().onDialogDismiss();
        }

        CommonUtil.onCloseReportDialog(activity);

        // Cleared only if it still refers to this dialog, so a newer dialog shown in between keeps
        // its reference.
        if (BottomPopupDialog.self == this) {
            BottomPopupDialog.self = null;
        }

        if (driverOrderInfoCallback != null) {
            driverOrderInfoCallback = null;
        }

        super.dismiss();
    }

    //入口Activity强制finish后调用广播
    public void forceFinish(Context context) {
        LogUtils.d("ReportTrace", "forceFinish.");
        Intent intent = new Intent(Constant.POPUP_MORE_INFO_KILL_SELF_BROADCAST);
        context.sendBroadcast(intent);
        dismiss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Forwards the show event to the listener held by fixInfo, if one is set.
        if (fixInfo.getReportdialogListener() != null) {
            fixInfo.getReportdialogListener().onDialogShow();
        }
    }

    @Override
    public void show() {
        // A show request during an animation is dropped.
        if (animating) {
            return;
        }
        // Night mode is reapplied on each show, so a change in fixInfo takes effect the next time
        // the sheet opens.
        mBottomPopupView.isNightMode = fixInfo.isNightMode();
        mBottomPopupView.upDateContentViewStyle(fixInfo.isNightMode());
        // Set on show and cleared in dismissWithAnimation or onDismiss, so it refers to this
        // dialog only while it is shown.
        BottomPopupDialog.self = this;

        // In fullscreen the window is not focusable while super.show runs. The flag is cleared
        // after the fullscreen and cutout settings are applied.
        if (fullscreen && getWindow() != null) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (fullscreen) {
            if (fullscreen) {
                FullscreenUtils.openFullScreenModel(getWindow(), cutout);
                FullscreenUtils.cutoutUnderP(activity, getWindow(), true);
            }
            if (getWindow() != null) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        }
        LogUtils.d("ReportTrace", "show report dialog.");

        // After the slide-up ends, the view rechecks where its bottom message is placed.
        mBottomPopupView.upAnimation(
                new SimpleAnimationListener(
                        new Runnable() {
                            @Override
                            public void run() {
                                if (mBottomPopupView != null) {
                                    mBottomPopupView.checkBottomMsgShowPostion();
                                }
                            }
                        }));
    }

    /**
     * Opens a detail flow directly, without a tap. It finds the item view stored under the key for
     * the type and takes its tagged ReportItem, so the map must hold that key. The default case
     * keeps the previous reportItem.
     */
    public void showDetail(ReportEntry.DetailPageType type, ReportEntry.ExtraPoiParams params) {
        if (mBottomPopupView == null) {
            return;
        }
        Map itemViewMap = mBottomPopupView.getItemViewMap();
        switch (type) {
            case TYPE_OTHERS:
                reportItem = (ReportItem) ((ItemView) itemViewMap.get("19000")).getTag();
                break;
            case TYPE_ADD_NEW:
                reportItem = (ReportItem) ((ItemView) itemViewMap.get("50000")).getTag();
                break;
            case TYPE_REPORT_ERROR:
                reportItem = (ReportItem) ((ItemView) itemViewMap.get("51000")).getTag();
                // 从搜索结果进入时带上所选地点信息
                if (params != null && fixInfo != null) {
                    if (reportItem.mapParameter == null) {
                        reportItem.mapParameter = new MapParameter(fixInfo.getProductid(), fixInfo.getUsertype());
                    }
                    reportItem.mapParameter.address = TextUtils.isEmpty(params.address) ? "" : params.address;
                    reportItem.mapParameter.addressAmend = TextUtils.isEmpty(params.displayname) ? "" : params.displayname;
                    reportItem.mapParameter.poiid = !TextUtils.isEmpty(params.poiid) ? params.poiid : "";
                    LatLng latlng = params.latlng;
                    if (latlng != null) {
                        // Coordinates are stored as strings and written only when latlng is
                        // present.
                        reportItem.mapParameter.latitude = String.valueOf(latlng.latitude);
                        reportItem.mapParameter.longitude = String.valueOf(params.latlng.longitude);
                    }
                    reportItem.mapParameter.isFromSug = true;
                }
                break;
            default:
                break;
        }
        ItemExtraInfo extraInfo = reportItem.extraInfo;
        // An inner-popup item preselects the first entry of group 0, as if menu index 0 had been
        // chosen. Items with neither flag open nothing.
        if (extraInfo.needInnerPopup) {
            extraInfo.bottomPopMenuSelectedIndex = 0;
            reportItem.showInfo.parallel_list.get(0).report_list.get(0).is_selected = true;
            jumpToMoreInfo();
        } else if (extraInfo.needMoreInfo) {
            jumpToMoreInfo();
        }
    }

    public QuickSupplementDialog getQuickSupplementDialog(){
        return quickSupplementDialog;
    }

    /**
     * Without a callback, onSubSelected leaves locationInfo unchanged.
     */
    public void showQuickSupplementDialog(Activity activity) {
        showQuickSupplementDialog(activity, null);
    }

    /**
     * Shows the sub-selection dialog for group 0 of the current item. It returns without showing
     * anything when there is no group, fixInfo, realTimeInfo or sub-item list.
     */
    public void showQuickSupplementDialog(Activity activity, final ReportEntry.DriverOrderInfoCallback callback) {
        ArrayList<ItemShowInfo.ParallelItemInfo> list = reportItem.showInfo.parallel_list;
        if (list == null || list.isEmpty()) {
            return;
        }

        if (fixInfo == null) {
            return;
        }

        if (realTimeInfo == null) {
            return;
        }

        QuickSupplementParam quickSupplementParam = new QuickSupplementParam();
        quickSupplementParam.isNightMode = fixInfo.isNightMode();
        quickSupplementParam.mDialogTitilValue = reportItem.showInfo.parallel_list.get(0).title;
        quickSupplementParam.report_list = reportItem.showInfo.parallel_list.get(0).report_list;
        quickSupplementParam.currentPageId = realTimeInfo.getCurrentPageId();
        quickSupplementParam.isDriverClient = CommonUtil.isDriverClient(fixInfo);
        quickSupplementParam.userId = fixInfo.getUserid();
        quickSupplementParam.orderId = realTimeInfo.getOrderID();

        // Closing the dialog reports the item as it is and then clears locationInfo. Choosing a
        // sub item marks it and reports with any added text, audio or images.
        quickSupplementParam.setSubPopSelectedListener(new QuickSupplementParam.ISubPopSelectedListener() {
            @Override
            public void onCloseReport() {
                ReportUtil.tryReport(activity, reportItem, fixInfo, realTimeInfo, locationInfo,
                        CommonUtil.getReportCallback(activity, fixInfo, dialogInfo, reportItem, realTimeInfo));
                locationInfo = "";
            }

            @Override
            public void onSubSelected(int index, ItemShowInfo.EventItemInfo eventItemInfo) {
                // index refers to group 0's report_list, the same list given to the dialog as
                // report_list.
                reportItem.showInfo.parallel_list.get(0).report_list.get(index).is_selected = true;
                if (callback != null) {
                    if (isLocationReportType(eventItemInfo.sub_report_type) ||
                            eventItemInfo.sub_report_type.equals(
                                    "10200")) {
                        locationInfo = callback.getLocationInfo();
                    } else if (isNavigationReportType(
                            eventItemInfo.sub_report_type)) {
                        locationInfo = callback.getNavigationInfo();
                    }
                }
                // Only non-empty supplements are copied, so an empty field keeps the value the
                // item already had.
                if (eventItemInfo != null && reportItem.extraInfo != null) {
                    if (!TextUtils.isEmpty(eventItemInfo.supplyText)) {
                        reportItem.extraInfo.mDescription = eventItemInfo.supplyText;
                    }
                    if (!TextUtils.isEmpty(eventItemInfo.supplyVoiceFilePath)) {
                        reportItem.extraInfo.mRecordAudioPath = eventItemInfo.supplyVoiceFilePath;
                    }
                    if (!TextUtils.isEmpty(eventItemInfo.supplyScreenShotImagePath)) {
                        reportItem.extraInfo.mScreenShotImagePath = eventItemInfo.supplyScreenShotImagePath;
                    }
                    if (eventItemInfo.supplyPicFilePathList != null) {
                        reportItem.extraInfo.mGalleryImagePathList = eventItemInfo.supplyPicFilePathList;
                    }
                }
                ReportUtil.tryReport(activity, reportItem, fixInfo, realTimeInfo, locationInfo,
                        CommonUtil.getReportCallback(activity, fixInfo, dialogInfo, reportItem, realTimeInfo));

                // The light-navigation value sent is 1 when fixInfo.isLightNavi() is true and 2
                // otherwise.
                OmegaUtil.map_navi_subreport_btn_ck(realTimeInfo.getOrderID(), fixInfo.getUserid(), 0, CommonUtil.getPageStatus(realTimeInfo.getOrderStatus(),realTimeInfo.getCurrentPageId()), realTimeInfo.getCurrentPageId(), fixInfo.isLightNavi() ? 1 : 2, eventItemInfo.sub_report_type);
            }
        });

        // Checked after the listener is built. An empty sub-item list shows no dialog.
        if (quickSupplementParam.report_list == null || quickSupplementParam.report_list.isEmpty()) {
            return;
        }

        // One QuickSupplementDialog is created and then reused, with its parameters updated on
        // later calls.
        if (quickSupplementDialog == null) {
            quickSupplementDialog = new QuickSupplementDialog(activity, quickSupplementParam);
        } else {
            quickSupplementDialog.upDateMapVerifyDialogParam(quickSupplementParam);
        }
        SystemUtils.showDialog(quickSupplementDialog);
    }

    /**
     * An inner class, so it can set the outer animating flag. At the end it posts the action to
     * the view's message queue instead of running it inside onAnimationEnd, and animating is
     * already false when the action runs.
     */
    public class SimpleAnimationListener implements Animation.AnimationListener {
        public final Runnable action;

        public SimpleAnimationListener(Runnable r) {
            action = r;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (action != null) {
                mBottomPopupView.post(action);
            }
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


    /**
     * Called by the screenshot flow with the report callback. The implementation in
     * reportSelectedIssue then sends the report.
     */
    public interface UiScreenshotCallback {
        void onScreenshotToken(Activity activity, ReportItem reportItem, FixInfo fixInfo, RealTimeInfo realTimeInfo, RpcService.Callback<ReportResult> callback);
    }
}
