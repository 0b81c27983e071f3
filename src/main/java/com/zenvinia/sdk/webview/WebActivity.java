/*
 * Hosts a hybrid web page in an activity. onCreate takes a WebViewModel from the intent, or builds
 * one from url and title extras, and hands one deeplink scheme to the app instead of loading it.
 * It then builds the views and loads the URL after buildFinalUrl adds query parameters and
 * stripTokenParams removes token and ticket ones. Page events arrive through a(eventName, args)
 * and run on the UI thread to set the title, show the share menu, hide the title bar and store
 * callbacks. ToneWebViewClient keeps the title, close button, error view and recorders in step
 * with loads. Back navigation first offers the press to a page callback, then walks the WebView
 * history, and finishes with a result when no entry is left.
 */
package com.zenvinia.sdk.webview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.didi.share.base.ShareApi;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.one.login.LoginFacade;
import com.didi.onehybrid.FusionEngine;
import com.didi.onehybrid.container.BaseHybridableActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.address.util.LogUtils;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.driver.hybrid.DriverModule;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.KFConst;
import com.zenvinia.sdk.fusionbridge.FusionTimeRecorder;
import com.zenvinia.sdk.fusionbridge.FusionUrlRecorder;
import com.zenvinia.sdk.fusionbridge.module.ContactModule;
import com.zenvinia.sdk.fusionbridge.module.FusionBridgeModule;
import com.zenvinia.sdk.fusionbridge.module.ShareModule;
import com.zenvinia.sdk.fusionbridge.module.SugPageModule;
import com.zenvinia.sdk.fusionbridge.module.WebTitleModule;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.permission.PermissionDescUtil;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.webview.store.WebConfigStore;
import com.zenvinia.sdk.webview.tool.WebURLWriter;
import com.zenvinia.sdk.webview.tool.WebUtils;
import com.zenvinia.sdk.webview.tool.WebViewToolDialog;
import com.zenvinia.sdk.webview.tool.WebViewToolModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseHybridableActivity {

    /**
     * Page settings from the intent, read in onCreate; its url, title and flags are consulted by
     * URL building, the title rules and the page client.
     */
    protected WebViewModel webViewModel;

    protected FusionBridgeModule fusionBridgeModule;

    private WebTitleBar titleBar;
    private BaseWebView webView;
    private View   errorView;
    private View   rootView;

    private WebViewToolDialog toolDialog;
    private List<WebViewToolModel> toolModels;

    private SpeechRecSDK speechRecognizer;

    /**
     * Filled in initViews; ToneWebViewClient asks this set first, before any SHWebViewClient,
     * whether it takes over a URL load.
     */
    private OverrideUrlLoaderSet urlOverrideSet = new OverrideUrlLoaderSet();
    /**
     * True once the page set the title through the web_title event; onPageStarted clears it, and
     * while it is true onPageFinished keeps the document title off the bar.
     */
    private boolean titleSetByPage = false;

    private Logger logger = LoggerFactory.a("WebActivity");
    /**
     * Extra properties from the add_webback_event event, copied into each back-click tracking
     * event; while null, trackBackEvent only logs.
     */
    private JSONObject backEventParams = null;
    private Intent resultIntent;// 该Intent中的数据将作为result回到上一个Activity
    /**
     * Set by the bridge listener when notification settings were opened, so that onResume calls
     * back into the page on return.
     */
    private boolean permissionPending = false;

    /**
     * Registered in onCreate and unregistered and nulled in onDestroy.
     */
    private BroadcastReceiver closeReceiver = null;

    /**
     * Page callbacks stored by the is_backgroundchanged event, keyed by getPageKey();
     * notifyAppState looks up the one for this page.
     */
    HashMap<String, CallbackFunction> callbackFunctions = new HashMap<>();

    private ScreenOrientationMonitor    orientationMonitor;
    private FileChooserManager          fileChooserManager;

    /**
     * Delegates to orientationMonitor, which is created in onCreate; a call before that point, or
     * after onCreate exited early, throws NullPointerException.
     */
    public final void setOrientationLocked(boolean value) {
        orientationMonitor.setLocked(value);
    }

    /**
     * Optional hook asked by ToneWebViewClient after the overrider set; returning true stops the
     * WebView from loading the URL.
     */
    public static interface SHWebViewClient {
        boolean shouldOverrideUrl(WebView view, String url);
    }

    /**
     * Optional listener that ToneWebViewClient notifies after its own page-start, page-finish and
     * error handling.
     */
    public static interface DiDiWebViewClient {
        void onPageStartedCallback(WebView view, String url, Bitmap favicon);
        void onPageFinishedCallback(WebView view, String url);
        void onReceivedErrorCallback(WebView view, int errorCode, String description, String failingUrl);
    }

    private SHWebViewClient    shWebViewClient    = null;
    private DiDiWebViewClient  diDiWebViewClient  = null;

    private FusionTimeRecorder timeRecorder;
    private FusionUrlRecorder urlRecorder;

    /**
     * titleBarHidden flips only when a title-bar animation ends, titleBarAnimating is true from
     * its start to its end and blocks new hide or show requests, and titleBarHeight stays 0 until
     * the bar has been measured.
     */
    private boolean titleBarHidden;
    private boolean titleBarAnimating;
    private int     titleBarHeight;
    private ImageButton floatingBackButton;

    private IToggle reportToggle = Apollo.a("kfdriver_h5_params_report_config");

    //region Activity Lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the window the activity
        // sets up.
        setTheme(R.style.StatusCompactWebActivityStyle);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_back_out);

        Intent intent = getIntent();
        // The checks made before the layout is set end through finishCanceled; the deeplink
        // hand-off and a layout failure call plain finish() instead.
        if (intent == null) {
            finishCanceled();
            return;
        }

        //get webViewModel
        if (intent.hasExtra("web_view_model")) {
            // A full serialized model takes precedence over separate url and title extras.
            webViewModel = (WebViewModel) intent.getSerializableExtra("web_view_model");
        }
        else if (intent.hasExtra("url")) {
            webViewModel = new WebViewModel();
            webViewModel.url = intent.getStringExtra("url");

            // With canChangeWebViewTitle false, onPageFinished never applies the document title,
            // and web_title events are ignored as long as this title is non-empty.
            if (intent.hasExtra("title")) {
                webViewModel.title = intent.getStringExtra("title");
                webViewModel.canChangeWebViewTitle = false;
            }
        }
        else {
            logger.e("WebActivity can not get WebViewModel from extra data, exit.");
            finishCanceled();
            return;
        }

        // An empty URL leaves nothing to load, so the activity is cancelled.
        if (TextUtils.isEmpty(webViewModel.url)) {
            finishCanceled();
            return;
        }

        // 拦截以下协议，用deeplink代替
        if (webViewModel.url.toLowerCase().startsWith("kfhxztravel://")) {
            Intent travelIntent = new Intent();
            travelIntent.setData(Uri.parse(webViewModel.url));
            travelIntent.setPackage(getPackageName());
            startActivity(travelIntent);
            finish();
            return;
        }

        // Started before the layout is inflated; loadPage and ToneWebViewClient later report load,
        // start, finish and resource events to it, so it must exist before initViews.
        timeRecorder = new FusionTimeRecorder(webViewModel.url,
                FusionEngine.getSettingEngine().offlineBundleSetting().isOfflineOpen(webViewModel.url));
        timeRecorder.start();
        urlRecorder = new FusionUrlRecorder(this);

        // A failure while inflating the layout is tracked, shown as a toast with its message, and
        // ends the activity.
        try {
            setContentView(R.layout.activity_onehybrid_web);
        } catch (Exception e) {
            OmegaSDK.trackEvent("android_webview_loaderror");
            ToastHelper.d(getApplicationContext(), e.getLocalizedMessage() + "");
            finish();
            return;
        }

        //init views
        initViews();

        //注册一个close 的广播
        registerCloseReceiver();

        // Stopped again in onDestroy; setOrientationLocked needs it to exist.
        orientationMonitor = new ScreenOrientationMonitor(this);
        orientationMonitor.start();

        if (TextUtils.isEmpty("".trim())) {
            speechRecognizer = new SpeechRecSDK(this);
        }

        // load page by webviewModel url
        loadPage(webViewModel.url);

        StatusBarLightingCompat.a(this, true, Color.WHITE);

    }

    /**
     * Looks up the views, wires the title-bar buttons, configures the WebView and registers the
     * URL overriders and the bridge listener; it must run after setContentView and before
     * loadPage, which uses webView.
     */
    private void initViews() {
        rootView = findViewById(R.id.root_view);

        //titlebar
        titleBar = (WebTitleBar) findViewById(R.id.web_title_bar);
        // A title from the model is shown at once; onPageStarted writes it again for each new
        // page.
        if (webViewModel != null && !TextUtils.isEmpty(webViewModel.title)) {
            titleBar.setTitleName(webViewModel.title);
        }

        // The divider line, close button and more button start hidden; later page events and page
        // loads may show them again.
        titleBar.findViewById(R.id.common_title_bar_line).setVisibility(View.GONE);

        titleBar.setCloseBtnVisibility(View.GONE);

        titleBar.setMoreBtnVisibility(View.GONE);

        titleBar.setOnBackClickListener(WebActivity.this::onBackClick);

        titleBar.setOnCloseClickListener(WebActivity.this::onCloseClick);

        // The value feeds toggleTitleBar, which measures the bar itself while this is still 0.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                // post之后titleBar childView有宽高，得到的值有效
                titleBarHeight = titleBar.getHeight();
            }
        });

        errorView = findViewById(R.id.web_error_view);

        floatingBackButton = (ImageButton) findViewById(R.id.floating_btn_back);
        // The floating button closes the activity when no history entry is left, and is tracked as
        // a back click.
        floatingBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(true);
                trackBackEvent(true, false);
            }
        });

        //for BaseWebView
        webView = (BaseWebView) findViewById(R.id.web_view);
        // Downloads are not handled in the WebView; the URL is handed to a browsable activity, and
        // a failure such as ActivityNotFoundException is only printed.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String s1, String s2, String s3, long l) {
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.addCategory(Intent.CATEGORY_BROWSABLE);
                    i.setData(Uri.parse(url));

                    startActivity(i);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // ToneWebViewClient reads timeRecorder, webViewModel and titleBar, all of which are set by
        // this point of onCreate.
        webView.setWebViewClient(new ToneWebViewClient(webView));
        webView.setWebViewSetting(webViewModel);
        onWebViewAttached(webView);

        // 注册相册和照相机上传图片功能
        fileChooserManager = new FileChooserManager(this);
        // Results of its requests come back through onActivityResult under codes 1005 and 1006.
        fileChooserManager.attach(webView);

        // Added in this order; subclasses can append more through addUrlOverrider.
        addUrlOverrider(new CommonUrlOverrider());
        addUrlOverrider(new TicketUrlOverrider(this));
        addUrlOverrider(new ThirdPartyJumpOverrider(this));

        // Read after webView is set, because getFusionBridgeModule returns null without it.
        fusionBridgeModule = getFusionBridgeModule();
        fusionBridgeModule.setFusionBridgeEventListener(new FusionBridgeModule.FusionBridgeEventListener() {
            @Override
            public void onNotificationSettingsOpened() {
                permissionPending = true;
            }
        });
    }

    private void onBackClick(View v) {
        handleBackAction();
    }

    private void onCloseClick(View v) {
        closeWebView();
    }

    /**
     * 将App的生命周期状态主动通知给Web页面。
     */
    private void notifyAppState(int appState) {
        // Only a page that registered through is_backgroundchanged is told; the state is sent as a
        // string under appState, 0 when the window gains focus and 1 when it loses it.
        String debugLog = "changePageStateToWebView:" + String.valueOf(appState);
        logger.b(debugLog);
        if (callbackFunctions.containsKey(getPageKey())) {
            CallbackFunction callbackFunction = callbackFunctions.get(getPageKey());
            if (callbackFunction != null) {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("appState", String.valueOf(appState));
                    callbackFunction.a(jsonObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    //endregion

    public final String getPageKey() {
        try {
            Uri uri = Uri.parse(webViewModel.url);
            return uri.getSchemeSpecificPart();
        } catch (Exception e) {
            return webViewModel.url;
        }
    }

    //region Page Loading Logic

    private void loadPage(String url) {
        // Parameters are appended first and token and ticket are stripped from the result, so a
        // token written by appendQueryParams passes through the stripping too.
        timeRecorder.onLoadUrl();

        url = buildFinalUrl(url);
        url = stripTokenParams(url);

        onUrlPrepared(url);
        webView.loadUrl(url);
    }

    private String stripTokenParams(String url) {
        // Runs only when Apollo.a(...).b() is true; the contains checks are plain substring tests
        // on the whole URL, so any occurrence of token or ticket leads to a removeParam call for
        // that name.
        if (Apollo.a("app_webview_removetoken_switch").b()) { //token 防止泄漏
            Uri uri = Uri.parse(url);
            if (url.contains("token")) {
                uri = WebURLWriter.removeParam(uri, "token");
            }
            if (url.contains("ticket")) {
                uri = WebURLWriter.removeParam(uri, "ticket");
            }
            return uri.toString();
        }
        return url;
    }

    /**
     * Adds the app's query parameters to a URL; on any exception it logs and returns the URL
     * unchanged, so the page still loads with the parameters it already had.
     */
    private String appendQueryParams(String url) {
        try {
            Uri uri = Uri.parse(url);
            // The common parameters, or the token swap, apply only to white-listed URLs; the
            // parameters further down are added to every URL.
            if (WebConfigStore.getInstance().isInWhiteList(url, this)) {
                // Either model flag appends the whole common-parameter set; otherwise a URL
                // containing token has that parameter replaced with LoginFacade.c(), except for
                // pages flagged isFromBuiness or isFromPaypal.
                if (webViewModel.isPostBaseParams || webViewModel.isAddCommonParam) {
                    uri = WebURLWriter.appendParams(uri, WebURLWriter.getCommonParams(this));

                } else if (url.contains("token")
                    && !webViewModel.isFromBuiness && !webViewModel.isFromPaypal) {
                        urlRecorder.onTokenAppended();
                        uri = WebURLWriter.replaceParam(uri, "token", LoginFacade.c());
                }
            }

            uri = WebURLWriter.appendCustomParams(uri, webViewModel.customparams);
            // Each parameter below is added only when no parameter of exactly that name exists;
            // names are compared with case, so trip_cityId and trip_cityid are both added, as are
            // trip_country and TripCountry.
            if (!uri.getQueryParameterNames().contains("trip_country")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("trip_country", MisConfigStore.getInstance().getCountryIsoCode())
                        .build();
            }
            if (!uri.getQueryParameterNames().contains("location_country")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("location_country", ReverseLocationStore.getInstance().getCountryIsoCode())
                        .build();
            }
            if (!uri.getQueryParameterNames().contains("TripCountry")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("TripCountry", MisConfigStore.getInstance().getCountryIsoCode())
                        .build();
            }
            if (!uri.getQueryParameterNames().contains("appid")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("appid", KFConst.appId + "")
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("appversion")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("appversion", Utils.a(getApplicationContext()))
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("access_key_id")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("access_key_id", KFConst.productLine)
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("trip_cityId")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("trip_cityId", MisConfigStore.getInstance().getCityId() + "")
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("trip_cityid")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("trip_cityid", MisConfigStore.getInstance().getCityId() + "")
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("location_cityid")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("location_cityid", ReverseLocationStore.getInstance().getCityId() + "")
                        .build();
            }

            if (!uri.getQueryParameterNames().contains("brand")) {
                uri = uri.buildUpon()
                        .appendQueryParameter("brand", WsgSecInfo.g())
                        .build();
            }

            return uri.toString();
        } catch (Exception e) {
            logger.b("appendQueryParamsInternal error:" + String.valueOf(url));
        }
        return url;
    }

    /**
     * Appends the parameters to the query while keeping any fragment intact, choosing one of three
     * cases by the positions of the first '?' and the first '#'.
     */
    private String buildFinalUrl(String url) {
        int queryIndex = url.indexOf('?');
        int chipIndex = url.indexOf('#');
        // Case one, '#' before '?' as in a#/p?x=1: #/ is masked as $$ so the parser does not take
        // the route as a fragment, the parameters join x=1's query, and unmasking gives
        // a#/p?x=1&appid=….
        if (queryIndex != -1 && chipIndex != -1 && chipIndex < queryIndex) {
            String suffix;
            if (url.contains("#/")) { // 这个不能添加进去不然会把后面的跳走了
                url = url.replace("#/", "$$");
            }
            suffix = appendQueryParams(url);
            if (suffix.contains("$$")) {
                suffix = suffix.replace("$$", "#/");
            }
            return suffix;
        } else if (chipIndex != -1) {
            String suffix = url.substring(chipIndex);
            String prefix = url.substring(0, chipIndex);
            return appendQueryParams(prefix) + suffix;
        } else {
            return appendQueryParams(url);
        }
    }

    //endregion

    //region Broadcast Receiver for Closing WebActivity

    private void registerCloseReceiver() {
        // A broadcast with this action finishes the activity with RESULT_OK and resultIntent.
        IntentFilter intentFilter = new IntentFilter("action_intent_broadcast_close");
        closeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finishWithResult();
            }
        };

        registerReceiver(closeReceiver, intentFilter);
    }

    //endregion

    @Override
    public final void a(final String eventName, final Object... args){
        super.a(eventName,args);
        if(TextUtils.isEmpty(eventName)) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("web_title".equals(eventName)) {
                    // The title is taken only when the first argument is a String, and refused
                    // when the model title is locked and non-empty; an accepted title sets
                    // titleSetByPage so onPageFinished does not replace it.
                    if(args != null && args[0] instanceof String) {
                        if (!webViewModel.canChangeWebViewTitle && !TextUtils.isEmpty(webViewModel.title)) {
                            return;
                        }
                        String title = (String) args[0];
                        titleBar.setTitleName(title);
                        titleSetByPage = true;
                    }
                    return;
                }

                if ("init_entrance".equals(eventName)) {
                    if(args != null && args[0] instanceof List) {
                        // Stores the share-menu entries; showMoreButton and showShareDialog do
                        // nothing while this list is null or empty.
                        toolModels = (List) args[0];
                    }
                    return;
                }

                if ("show_entrance".equals(eventName)) {
                    // show_entrance only reveals the more button; the share dialog opens when that
                    // button is tapped and reports to both the callback and the named H5 method.
                    final CallbackFunction callbackFunction = (CallbackFunction) args[0];
                    final String h5Method = (String)args[1];
                    showMoreButton(callbackFunction,h5Method);
                    return;
                }

                if ("invoke_entrance".equals(eventName)) {
                    // invoke_entrance opens the share dialog at once and reports only to the
                    // callback, because the method name passed on is empty.
                    final CallbackFunction callbackFunction = (CallbackFunction) args[0];
                    invokeEntrance(callbackFunction);
                    return;
                }

                if ("hide_entrance".equals(eventName)) {
                    hideMoreButton();
                    return;
                }

                if ("is_backgroundchanged".equals(eventName)) {
                    final CallbackFunction callbackFunction = (CallbackFunction) args[0];
                    // A later registration for the same page key replaces the earlier one.
                    callbackFunctions.put(getPageKey(), callbackFunction);
                    return;
                }
                //隐藏标题栏
                if ("hide_title_bar".equals(eventName)) {
                    // Requests are ignored while an animation runs or when the bar is already in
                    // the asked state; the state itself changes only when the animation ends.
                    if (!titleBarHidden && !titleBarAnimating) {
                        toggleTitleBar(true);
                    }
                    return;
                }

                if ("show_title_bar".equals(eventName)) {
                    if (titleBarHidden && !titleBarAnimating) {
                        toggleTitleBar(false);
                    }
                    return;
                }

                if ("hide_floating_back_btn".equals(eventName)) {
                    floatingBackButton.setVisibility(View.GONE);
                    return;
                }

                if ("show_floating_back_btn".equals(eventName)) {
                    floatingBackButton.setVisibility(View.VISIBLE);
                    return;
                }

                // Unlike the other events this name is matched ignoring case; each key is applied
                // only when present, and colours go through Color.parseColor, which throws
                // IllegalArgumentException for an unknown colour string.
                if ("set_title_and_status_bg".equalsIgnoreCase(eventName)) {
                    JSONObject json = (JSONObject) args[0];
                    if (json != null && json.has("bgcolor")) {
                            setTitleBarColor(json.optString(
                            "bgcolor", "#ffffff"));
                    }
                    if (json != null && json.has("titlecolor")) {
                        setTitleTextColor(json.optString(
                                "titlecolor", "#ffffff"));
                    }
                    if (json != null && json.has("navihidden")) {
                        int isHidden = json.optInt(
                                "navihidden", 0);
                        // For navihidden and shadowhidden, 0 shows the view and any other number
                        // sets it to GONE.
                        int visible = isHidden == 0 ? View.VISIBLE : View.GONE;
                        if (getTitleBar() != null) {
                                getTitleBar().setVisibility(visible);
                        }
                    }
                    if (json != null && json.has("shadowhidden")) {
                        int shadowHidden = json.optInt(
                                "shadowhidden", 0);
                        int visible = shadowHidden == 0 ? View.VISIBLE : View.GONE;
                        if (getTitleBar() != null) {
                            getTitleBar().findViewById(R.id.common_title_bar_line).setVisibility(visible);
                        }
                    }
                    return;
                } //添加一个对于webback 的事件处理
                if ("add_webback_event".equals(eventName)) {
                    JSONObject json = (JSONObject) args[0];
                    SystemUtils.a(Log.INFO, "FusionBridgeModule",
                            "addWebBackEvent json:" + String.valueOf(json), null);
                    if (json != null) {
                        // A null JSON leaves any earlier params in place.
                        backEventParams = json;
                    }
                }
                if ("target_finish".equals((eventName))) {
                    finish();
                    return;
                }
            }
        });
    }

    //region UI Helpers & Low-Level Privileged Functions

    /**
     * #setTitleAndStatusBg : get method args from js and set the titlebar background
     */
    protected final void setTitleBarColor(String titleBarBgColor) {
        // Colours the bar and its divider, hides the divider and recolours the status bar; the
        // white test is a prefix test in all-lower or all-upper case only, so #FFffff takes the
        // other branch with white icons and text.
        if (getTitleBar() != null && titleBarBgColor != null) {
            int parsedTitleBarBgColor = Color.parseColor(titleBarBgColor);
            View titlebarLayout = getTitleBar().findViewById(R.id.title_bar_layout_above);
            titlebarLayout.setBackgroundColor(parsedTitleBarBgColor);
            View lineView = findViewById(R.id.common_title_bar_line);
            lineView.setBackgroundColor(parsedTitleBarBgColor);
            lineView.setVisibility(View.GONE);
            StatusBarLightingCompat.a(this, false, parsedTitleBarBgColor);
            if (titleBarBgColor.startsWith("#ffffff") || titleBarBgColor.startsWith("#FFFFFF")) { //如果是白色状态，修改资源
                getTitleBar().getLeftImgView()
                        .setImageResource(R.drawable.common_title_bar_btn_back_selector);

                ImageView leftImg1 = (ImageView) getTitleBar()
                        .findViewById(R.id.common_title_bar_left_img1);
                leftImg1.setImageResource(R.drawable.webview_common_title_bar_btn_close_selector);

                getTitleBar().getMiddleTv().setTextColor(this
                        .getResources().getColor(R.color.black));
            } else { //如果是其他状态，则重新修改
                getTitleBar().getLeftImgView()
                        .setImageResource(R.drawable.scan_icon_back_def);

                ImageView leftImg1 = (ImageView) getTitleBar()
                        .findViewById(R.id.common_title_bar_left_img1);
                leftImg1.setImageResource(R.drawable.icon_deeplink_closed);

                getTitleBar().getMiddleTv().setTextColor(this
                        .getResources().getColor(R.color.white));
            }
        }
    }

    private void setTitleTextColor(String titleTextColor) {
        if (getTitleBar() != null && titleTextColor != null) {
            int color = Color.parseColor(titleTextColor);
            TextView middleTv = (TextView) getTitleBar()
                    .findViewById(R.id.common_title_bar_middle_tv);
            middleTv.setTextColor(color);
        }
    }

    /**
     * Used by the early exits in onCreate.
     */
    final void finishCanceled() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * resultIntent is still null when setResultIntent was never called; the caller then gets
     * RESULT_OK with no data.
     */
    private void finishWithResult() {
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    public final void setResultIntent(Intent intent) {
        resultIntent = intent;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(webView != null){
            webView.onResume();
        }
        // permissionPending is set by the bridge listener registered in initViews.
        if(permissionPending){
            fusionBridgeModule.callH5OnPermissionCallback(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if(webView != null){
            webView.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(webView != null){
            webView.onPause();
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        if(webView != null){
            webView.onStop();
        }
        // Recognition stops once the activity is no longer visible.
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        if(speechRecognizer != null){
            speechRecognizer.onWindowFocusChanged(hasFocus);
        }

        // Window focus, not onPause or onResume, decides the state reported to the page.
        notifyAppState(hasFocus ? 0 : 1);
    }

    @Override
    public void onBackPressed() {
        // A page callback registered through WebTitleModule takes the whole back press; otherwise
        // the history is walked and the activity may close.
        if(consumeWebTitleCallback()) {
            return;
        }
        goBack(true);
        trackBackEvent(false, false);

        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy(); the cast expects that parent to
        // be a ViewGroup.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }

        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }

        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
            closeReceiver = null;
        }

        if (orientationMonitor != null) {
            orientationMonitor.stop();
        }

        if (urlRecorder != null) {
            urlRecorder.release();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1006
                && grantResults.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

        } else if (requestCode == 2001
                && permissions.length > 0
                && grantResults[0] != PackageManager.PERMISSION_GRANTED) {

        } else if (requestCode == 102 && permissions.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        }
        // Whatever the request code or result, the permission explanation is dismissed.
        PermissionDescUtil.INSTANCE.dismissPermissionDesc();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes are matched in order and each matching branch returns; file-chooser codes
        // 1005 and 1006 go to fileChooserManager.
        if (requestCode == 1006 ||
                requestCode == 1005) {
            fileChooserManager.handleActivityResult(requestCode, resultCode, data);
            return;
        }

        if (requestCode == 100 ||
                requestCode == 101) {
            // Image picks with codes 100 and 101 reach the bridge only with RESULT_OK; any other
            // result is dropped.
            if (resultCode == Activity.RESULT_OK) {
                FusionBridgeModule fusionBridgeModule = (FusionBridgeModule) webView.getExportModuleInstance(FusionBridgeModule.class);
                fusionBridgeModule.handleChooseImageResult(requestCode, resultCode, data);
            }
            return;
        }

        //联系人选择回调结果处理
        if (requestCode == 102) {
            // The contact result is passed on for any result code, cancellation included, when the
            // module exists.
            ContactModule contactModule = (ContactModule) webView.getExportModuleInstance(ContactModule.class);
            if (contactModule != null) {
                contactModule.handleContactResult(resultCode, data);
            }
            return;
        }

        //一键分享回调接口类
        if (requestCode == 10103 || requestCode == 10104) {
            ShareApi.handleShareActivityResult(requestCode, resultCode, data);
            return;
        }

        //sugpage回调
        if(requestCode == SugPageModule.REQUEST_CODE_START_SUGPAGE) {
            SugPageModule sugPageModule = (SugPageModule) webView.getExportModuleInstance(SugPageModule.class);
            if(sugPageModule != null){
                sugPageModule.onActivityResult(requestCode,resultCode,data);
            }
            return;
        }

        // The codes listed in isFileChooserRequest go to DriverModule's image helper, when the
        // module and helper exist.
        if (isFileChooserRequest(requestCode)) {
            DriverModule module = (DriverModule) webView.getExportModuleInstance(DriverModule.class);
            if (module != null && module.mImageHelper != null) {
                module.mImageHelper.handleActivityResult(requestCode, resultCode, data);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(toolDialog != null) {
            toolDialog.dismiss();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Retry handler for the error view: clicks within 3000 ms of the last accepted retry are
     * dropped, and lastClickTime moves only when a retry actually runs.
     */
    private View.OnClickListener errorRetryListener = new View.OnClickListener() {
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            if (now - lastClickTime < 3000) {
                return;
            }

            String url = webView.getUrl();
            // onReceivedError replaces a failed page with about:blank from API 18, so the loop
            // walks back to the newest real history URL; with history A, about:blank and the blank
            // page current, i = -1 reaches A.
            if (TextUtils.equals(url, "about:blank")) {
                url = "";
                WebBackForwardList forwardList = webView.copyBackForwardList();
                for (int i = -1; webView.canGoBackOrForward(i); --i) {
                    WebHistoryItem historyItem = forwardList.getItemAtIndex(forwardList.getCurrentIndex() + i);
                    String historyUrl = historyItem == null ? null : historyItem.getUrl();
                    if (historyUrl == null || historyUrl.equals("about:blank")) {
                        continue;
                    }

                    url = historyUrl;
                    break;
                }
            }
            if (!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
                errorView.setVisibility(View.GONE);
            } else {
                // With no usable history URL the model URL is rebuilt through loadPage, so the
                // parameters and the token stripping are applied again.
                loadPage(webViewModel.url);
                errorView.setVisibility(View.GONE);
            }

            lastClickTime = now;
        }
    };

    /**
     * Returns null until initViews has set the WebView.
     */
    protected final FusionBridgeModule getFusionBridgeModule(){
        if(webView == null){
            return null;
        }
        return (FusionBridgeModule) webView.getExportModuleInstance(FusionBridgeModule.class);
    }

    protected final void addUrlOverrider(OverrideUrlLoader urlLoader) {
        urlOverrideSet.addLoader(urlLoader);
    }

    protected final void invokeEntrance(final CallbackFunction callbackFunction) {
        showShareDialog(callbackFunction,"");
    }

    /**
     * A new dialog is created on every call, even when there are no entries to show; the three
     * share callbacks send status 0, 1 and 2 through reportShareResult, all writing into one
     * shared JSON object.
     */
    protected final void showShareDialog(final CallbackFunction callbackFunction,final String h5Method) {
        /**
         * js调用native通用一键分享，show弹出一键分享的菜单，invoke调用一键分享的功能
         callbackFunction 回调给js
         h5Method回调给h5
         */
        logger.a("invokeEntrance");
        toolDialog = new WebViewToolDialog();
        if (toolModels == null || toolModels.isEmpty()) {
            return;
        }

        OmegaWebUtil.trackEntranceShow(toolModels, getWebView().getUrl());
        final JSONObject shareParams = new JSONObject();

        toolDialog.show(this, toolModels, new ICallback.IH5ShareCallback() {
            @Override
            public void a(SharePlatform sharePlatform) {
                reportShareResult(sharePlatform.platformName(), h5Method, shareParams, 0 ,callbackFunction);
            }

            @Override
            public void b(SharePlatform sharePlatform) {
                reportShareResult(sharePlatform.platformName(), h5Method, shareParams, 1, callbackFunction);
            }

            @Override
            public void c(SharePlatform sharePlatform) {
                reportShareResult(sharePlatform.platformName(), h5Method, shareParams, 2, callbackFunction);
            }

            @Override
            public void a() { //refresh webview callback
                webView.reload();
            }
        });
    }

    /**
     * Puts share_result and channel into shareParams, sends it to the JS callback when one exists
     * and to the named H5 method when the name is non-empty; a JSONException while filling is
     * ignored and the object is still sent.
     */
    private void reportShareResult(String channel, final String h5Method,
                                   JSONObject shareParams, int shareStatus,CallbackFunction callbackFunction) {
        try {
            shareParams.put("share_result", shareStatus);
            shareParams.put("channel", ShareModule.getChannelName(channel));
        } catch (JSONException e) {
        }
        if(callbackFunction != null){
            callbackFunction.a(shareParams);
        }
        if(!TextUtils.isEmpty(h5Method)){
            getFusionBridgeModule().callH5Method(h5Method,shareParams.toString());
        }

    }

    //显示更多的按钮
    protected final void showMoreButton(final CallbackFunction callbackFunction, final String h5Method) {
        // Without entries from init_entrance the more button stays hidden.
        if (toolModels == null || toolModels.isEmpty()) {
            return;
        }
        titleBar.setMoreBtnVisibility(View.VISIBLE);
        titleBar.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    showShareDialog(callbackFunction,h5Method);
            }
        });
    }

    //隐藏更多的按钮
    protected final void hideMoreButton() {
        logger.a("hideEntrance");
        titleBar.setMoreBtnVisibility(View.GONE);
    }

    /**
     * Hiding animates topMargin from 0 to minus the bar's height and showing animates back: with
     * height 120, hide runs 0 to -120 and show runs -120 to 0. A height of 0 counts as not
     * measured, so it is read again after layout first.
     */
    private void toggleTitleBar(final boolean hidden) {
        if (titleBarHeight == 0) {
            titleBar.post(new Runnable() {
                @Override
                public void run() {
                    // post之后titleBar childView有宽高，得到的值有效
                    titleBarHeight = titleBar.getHeight();
                    animateTitleBarMargin(hidden ? 0 : -titleBarHeight,
                            hidden ? -titleBarHeight : 0);
                }
            });
        } else {
            animateTitleBarMargin(hidden ? 0 : -titleBarHeight,
                    hidden ? -titleBarHeight : 0);

        }
    }

    /**
     * Animates the bar's topMargin over 400 ms; the bar's layout params must be
     * RelativeLayout.LayoutParams for the cast in the update listener.
     */
    private ValueAnimator animateTitleBarMargin(int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
                LogUtils.a("WebActivity", "getAnimatedValue(): " + valueAnimator.getAnimatedValue());
                params.topMargin = (Integer) valueAnimator.getAnimatedValue();
                titleBar.setLayoutParams(params);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                titleBarAnimating = true;
                // titleBarHidden still holds the state before this animation: a hidden bar is
                // being shown, so fullscreen is cleared and the bar made visible first; otherwise
                // the window goes fullscreen as hiding begins.
                if (titleBarHidden) {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    titleBar.setVisibility(View.VISIBLE);
                } else {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                titleBarAnimating = false;
                // The flag flips only here, at the end; once hidden the bar is also set GONE so it
                // takes no space.
                titleBarHidden = !titleBarHidden;
                if (titleBarHidden) {
                    titleBar.setVisibility(View.GONE);
                }

            }
        });

        animator.setDuration(400);
        animator.start();

        return animator;
    }

    //endregion

    //region Getters

    private void onWebViewAttached(FusionWebView webView) {
    }

    /**
     * Same object as getWebView(), typed as FusionWebView.
     */
    public final FusionWebView c() {
        return getWebView();
    }

    public final View getRootView() {
        return rootView;
    }

    public final WebTitleBar getTitleBar() {
        return titleBar;
    }

    public final BaseWebView getWebView() {
        return webView;
    }

    //endregion

    private boolean isFileChooserRequest(int requestCode) {
        // onActivityResult tests these codes only after its earlier branches, and sends a match to
        // DriverModule.
        return requestCode == 100
                || requestCode == 103
                || requestCode == 104
                || requestCode == 105
                || requestCode == 106
                || requestCode == 110;
    }

    //region Helpers

    private void showErrorView(int errorCode, String description, String failingUrl) {
        // The error details are not used; the whole error view acts as the retry button.
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(errorRetryListener);
    }

    /**
     * Steps back to the newest history entry that is neither the current URL nor about:blank and
     * returns whether it moved; with autoClose it finishes the activity when no such entry exists.
     */
    public final boolean goBack(boolean autoClose) {
        hideMoreButton();
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }

        boolean canGoBack = false;
        WebBackForwardList forwardList = webView.copyBackForwardList();
        String webViewParentUrl = webView.getUrl();
        int moveDelta = -1;
        while (webView.canGoBackOrForward(moveDelta)) {
            canGoBack = true;

            // When the page is about:blank and NetUtil.a(this) is false, the activity finishes
            // instead of stepping back, and goBack returns true.
            if (TextUtils.equals(webViewParentUrl, "about:blank") &&
                    !NetUtil.a(this)) {
                finishWithResult();
                break; // 避免死循环
            }

            WebHistoryItem historyItem = forwardList.getItemAtIndex(forwardList.getCurrentIndex() + moveDelta);
            String historyUrl = historyItem == null ? null : historyItem.getUrl();
            // Entries equal to the current URL or blank are skipped by widening the step: history
            // A, B, B with the last B current skips delta -1 and goes to A at -2; if history runs
            // out, the result stays false.
            if (historyUrl == null
                    || TextUtils.equals(historyUrl, webViewParentUrl)
                    || TextUtils.equals(historyUrl, "about:blank")) {
                moveDelta--;
                canGoBack = false;
                continue;
            }

            webView.goBackOrForward(moveDelta);
            break;
        }

        if (!canGoBack && autoClose) {
            finishWithResult();
        }

        return canGoBack;
    }

    /**
     * Copies the page's properties as strings and adds the two flags; onBackPressed is sent
     * negated, so title-bar and floating-button backs send false and the system back sends true.
     */
    private void trackBackEvent(boolean onBackPressed, boolean onClosePressed) {
        if (null != backEventParams) {
            Map<String ,Object> params = new HashMap<>();
            Iterator<String> iterator = backEventParams.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                params.put(key, backEventParams.optString(key));
            }
            params.put("onBackPressed", !onBackPressed);
            params.put("onClosePressed", onClosePressed);
            logger.b("WebActivity addWebBackEvet事件属性:" + params.toString());
            Omega.trackEvent("nav_webview_back_click", params);
        } else {
            logger.a("WebActivity addWebBackEvent has not addevent listner");
        }
    }

    /**
     * Same steps as onBackPressed, but tracked as a title-bar back click.
     */
    protected void handleBackAction() {
        if (consumeWebTitleCallback()) {
            return;
        }
        goBack(true);
        trackBackEvent(true, false);

        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
    }

    /**
     * Returns true after calling the page's registered back callback, so native back handling is
     * skipped; returns false when the module or its callback is absent.
     */
    private boolean consumeWebTitleCallback() {
        WebTitleModule webTitleModule = (WebTitleModule) webView.getExportModuleInstance(WebTitleModule.class);
        if(webTitleModule == null) {
            Log.d("WebTitleModule","set  webTitleModule is null");
            return false;
        }
        if( webTitleModule.getCallbackFunction() == null) {
            Log.d("WebTitleModule","getCallbackFunction is null");
            return false;
        }
        webTitleModule.getCallbackFunction().a();
        return true;
    }

    /**
     * Finishes first, then stops recognition and tracks the close; both still run before
     * onDestroy.
     */
    private void closeWebView() {
        finishWithResult();

        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }

        trackBackEvent(false, true);
    }

    private void onUrlPrepared(String url) {
    }

    /**
     * WebView client that routes URL loads through the overriders and hooks and keeps the title
     * bar, error view and recorders in step with page loads.
     */
    public class ToneWebViewClient extends BaseWebView.WebViewClientEx {

        public ToneWebViewClient(HybridableContainer container) {
            super(container);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // When an overrider takes the URL, speech recognition is cancelled too.
            if (urlOverrideSet.shouldOverrideUrl(view, url)) {
                if (speechRecognizer != null) {
                    speechRecognizer.cancelRecognition();
                }
                return true;
            }

            if (shWebViewClient != null
                    && shWebViewClient.shouldOverrideUrl(view, url)) {
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        //页面开始加载时
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            timeRecorder.onPageStarted();
            hideMoreButton();
            // Each new page starts with the model title and titleSetByPage cleared, so a title
            // from the previous page does not carry over.
            titleBar.setTitleName(webViewModel.title);
            if (diDiWebViewClient != null) {
                diDiWebViewClient.onPageStartedCallback(view, url, favicon);
            }
            titleSetByPage = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            WebUtils.reportFinish(url);
            timeRecorder.onPageFinished();
            timeRecorder.report(WebActivity.this);

            // The close button appears only when there is history to go back through and the model
            // allows it.
            if (webView.canGoBack() && webViewModel.canShowTitleBarClose) {
                titleBar.setCloseBtnVisibility(View.VISIBLE);
            } else {
                titleBar.setCloseBtnVisibility(View.GONE);
            }

            if (webViewModel.canChangeWebViewTitle && !titleSetByPage) {
                String loadTitle = view.getTitle();
                //给WebTitleBar 设置title
                if (!TextUtils.isEmpty(loadTitle) && !URLUtil.isNetworkUrl(loadTitle)) {
                    titleBar.setTitleName(loadTitle);
                }
            }

            if (diDiWebViewClient != null) {
                diDiWebViewClient.onPageFinishedCallback(view, url);
            }

            // From API 24 the app locale is refreshed after every finished page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                MultiLocaleStore.getInstance().getLocaleManager().refreshAppLocale(WebActivity.this);
            }

            // The recorded title is the one left on the bar after the rules above.
            urlRecorder.record(url, titleBar.getTitleName());

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            WebUtils.reportFinish(failingUrl);
            logger.a("WebActivity", "InnerWebViewClient#onReceivedError: " + errorCode + "|" + description + "|" + failingUrl);
            // The failed content is wiped, with clearView below API 18 and about:blank from then
            // on, which is why retry and goBack skip about:blank entries.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                view.clearView();
            } else {
                view.loadUrl("about:blank");
            }

            if (diDiWebViewClient != null) {//加载错误时
                diDiWebViewClient.onReceivedErrorCallback(view, errorCode, description, failingUrl);
            }
            showErrorView(errorCode, description, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Responses from the base client are classed by their fusion_source header: cache and
            // offline count as hits and any other value records nothing, while a null response
            // counts as a network load.
            WebResourceResponse response = super.shouldInterceptRequest(view, request);
            if (response != null) {
                Map<String, String> headers = response.getResponseHeaders();
                String fusionSource = headers.get("fusion_source");
                if ("cache".equals(fusionSource)) { //远端缓存
                    timeRecorder.onCacheHit(request.getUrl(), true);
                } else if ("offline".equals(fusionSource)) {//离线包
                    timeRecorder.onOfflineHit(request.getUrl(), true);
                }
            } else {
                timeRecorder.onNetworkLoad(request.getUrl(), true);
            }

            return response;
        }

    }

}
