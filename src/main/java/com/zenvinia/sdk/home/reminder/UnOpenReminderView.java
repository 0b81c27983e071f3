/*
 * Turns location fixes, location errors and provider status updates into a banner that shows one
 * of three string resources, with a matching background color and a click that opens Wi-Fi or
 * location settings. Fixes are throttled to one per two seconds and compared with
 * accuracyLowThreshold. handleAccuracy and handleLocationError then either call hideReminder, or
 * call setReminderText followed by showReminderIfNeeded. canHideByLifecycle stays true after a
 * show until the runnable queued by hideReminder resets it and calls attachCallBack again.
 * callBack and lastLocationTime are guarded by a lock on lowAccuracyToggle, so initView must set
 * that field first.
 */
package com.zenvinia.sdk.home.reminder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.richtextview.RichTextView;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.map.ILocation;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.util.AnimationUtils;

public class UnOpenReminderView extends LinearLayout implements IUnOpenReminderDelegate {

    private final String gpsLocationKey = "gps_permission_bar_loc";
    private final String gpsLocationClickKey = "gps_permission_bar_loc_click";
    private final String gpsLocationCloseKey = "gps_permission_bar_loc_x";
    private final String wifiPermissionKey = "wifi_permission_bar";
    private final String wifiPermissionClickKey = "wifi_permission_bar_click";
    private final String wifiPermissionCloseKey = "wifi_permission_bar_x";
    private Logger logger = LoggerFactory.a("UnOpenReminderView");

    private int wifiUnopenedTextId = R.string.reminder_wifi_unopened_text;
    private int gpsUnopenedTextId = R.string.reminder_gps_unopened_text;
    private int gpsAuthorityTextId = R.string.reminder_gps_authority_text;
    /**
     * A fix counts as low accuracy only when its accuracy is strictly greater than this value.
     * setUnOpenReminderAccuracyLow replaces it.
     */
    private float accuracyLowThreshold = 200f;// 默认200m
    // 隐藏后重新检查提示的延迟
    private final int reminderDelayMillis = 60 * 60 * 1000;

    /**
     * Set true after a show and reset only by the runnable queued in hideReminder. While it is
     * true, showReminderIfNeeded returns without acting.
     */
    private boolean canHideByLifecycle = false;
    /**
     * Also the monitor object for callBack and lastLocationTime.
     */
    private IToggle lowAccuracyToggle;
    private RichTextView reminderTextView;
    private ICallBack callBack;
    private Boolean permissionTextShown;

    public UnOpenReminderView(Context context) {
        super(context);
        initView();
    }

    public UnOpenReminderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setUnOpenReminderAccuracyLow(float accuracyLow) {
        this.accuracyLowThreshold = accuracyLow;
    }

    /**
     * Both constructors call this. It fetches the toggle before anything can lock on it. Inflating
     * with this as root attaches the layout's views here, so findViewById finds tv_homereminder.
     */
    private void initView() {
        lowAccuracyToggle = Apollo.a("low_accuracy_location_guide", false);
        logger.a("is switch:" + lowAccuracyToggle.b());
        LayoutInflater.from(getContext()).inflate(R.layout.a_home_reminder, this);
        reminderTextView = (RichTextView) findViewById(R.id.tv_homereminder);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterLocationListeners();
    }
    private void unregisterLocationListeners() {
        LocationPerformer.a().b(locationChangedListener);
        LocationPerformer.a().a(locateStatusListener);
        LocationPerformer.a().b(locationErrorListener);
    }
    /**
     * Skipped unless the view is VISIBLE and no hide is already running. The runnable is handed
     * over with reminderDelayMillis (60 * 60 * 1000 = 3,600,000 ms). It reads callBack when it
     * runs rather than when the hide started, then re-runs the show check through attachCallBack.
     */
    private void hideReminder() {
        if (getVisibility() == VISIBLE && !animationRunning) {
            animationRunning = true;
            AnimationUtils.a(this, animationListener);
            UiThreadHandler.a(new Runnable() {
                @Override public void run() {
                    setCanHideByLifecycle(false);
                    attachCallBack(callBack);
                }
            }, reminderDelayMillis);
        }
    }

    /**
     * Needs all four conditions: reminder enabled, view GONE, canHideByLifecycle false, and the
     * current text passing TextUtil.a. Setting the flag afterwards makes later calls return early.
     */
    private void showReminderIfNeeded() {
        if (isReminderEnabled() && getVisibility() == GONE && !isCanHideByLifecycle()
                && !TextUtil.a(reminderTextView.getText().toString())) {
                AnimationUtils.a(this);
                setCanHideByLifecycle(true);
        }
    }

    /**
     * The locale string must equal "zh-CN" exactly, and the toggle's b() must also be true.
     */
    private boolean isReminderEnabled() {
        return "zh-CN".equals(MultiLocaleStore.getInstance().c()) && lowAccuracyToggle.b();
    }

    /**
     * Null fixes are dropped; all other fixes go through the throttle in onLocationReceived.
     */
    private ILocation.ILocationChangedListener locationChangedListener = new ILocation.ILocationChangedListener() {
        @Override public void onLocationChanged(DIDILocation didiLocation) {
            if (didiLocation != null) {
                logger.a(
                        "addLocationChangeListener  onLocationChanged:" + didiLocation.getAccuracy()
                                + "  compare ACCURACY_LOW:" + accuracyLowThreshold);
                onLocationReceived(didiLocation);
            }
        }
    };
    private ILocation.ILocationErrorListener locationErrorListener = new ILocation.ILocationErrorListener() {
        @Override public void onLocationError(int errno, ErrInfo errInfo) {
            handleLocationError();
        }
    };

    private ILocation.ILocateStatusListener locateStatusListener = new ILocation.ILocateStatusListener() {
        @Override public void onLocateStatus(String name, int status, String descript) {
            logger.b("addLocationChangeListener onStatusUpdate : name ="
                    + name
                    + "  status="
                    + status
                    + "  descript="
                    + descript);
            // Only status 1 is acted on. A gps or wifi update hides the banner only when the shown
            // text is that provider's unopened string, so the GPS-authority text is never hidden
            // here.
            if (status == 1) {
                if ("gps".equals(name)) {
                    if (reminderTextView.getText()
                            .toString()
                            .equals(getResources().getString(gpsUnopenedTextId))) {
                        hideReminder();
                    }
                } else if ("wifi".equals(name)) {
                    if (reminderTextView.getText()
                            .toString()
                            .equals(getResources().getString(wifiUnopenedTextId))) {
                        hideReminder();
                    }
                }
            }
        }
    };
    /**
     * Set in hideReminder and cleared only by animationListener's b(); its a() does nothing.
     */
    private boolean animationRunning = false;
    private AnimationUtils.OnAnimationListener animationListener = new AnimationUtils.OnAnimationListener() {
        @Override public void a() {

        }

        @Override public void b() {
            animationRunning = false;
        }
    };

    /**
     * 上次处理定位的时间
     */
    private long lastLocationTime = 0;

    /**
     * Lets through at most one fix per 2000 ms, and the first fix passes because lastLocationTime
     * starts at 0. For example, fixes at t, t+1500 and t+2500 ms give two calls, at t and t+2500.
     * The lock also keeps this check from interleaving with setCallBack.
     */
    private void onLocationReceived(DIDILocation didiLocation) {
        synchronized (lowAccuracyToggle) {
            if (System.currentTimeMillis() - lastLocationTime > 2000) {
                handleAccuracy(didiLocation.getAccuracy());
                lastLocationTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Does nothing unless the loc_permission_bar toggle's b() is true. A null callBack, or one
     * whose a() returns true, hides the banner. With Wi-Fi off and the GPS provider off, it shows
     * the GPS-authority text in ERROR color. With Wi-Fi on, the banner is left as it is.
     */
    private void handleLocationError() {
        if (!Apollo.a("loc_permission_bar").b()) {
            return;
        }
        if (callBack == null || callBack.a()) {
            hideReminder();
            return;
        }
        if (callBack != null && callBack.a()) {
            hideReminder();
            return;
        }
        if (!SystemUtil.isWifiEnabled()) {
            if (isGpsProviderEnabled()) {
                hideReminder();
                return;
            }
            setReminderText(getResources().getString(gpsAuthorityTextId));
            permissionTextShown = true;
            showReminderIfNeeded();
        }
    }

    /**
     * Hides on any of these: accuracy not strictly above the threshold (NaN included, since the
     * comparison is negated), a null callBack, or callBack.a() true. If Wi-Fi is on or scanning is
     * always available, only GPS matters: an enabled provider hides, and a disabled one shows the
     * GPS-unopened text. If neither holds, the Wi-Fi text is shown. For example, with threshold
     * 200, accuracy 350, Wi-Fi off and no scan-always gives the Wi-Fi reminder, while accuracy 150
     * hides.
     */
    private void handleAccuracy(float accuracy) {
        if (!(accuracy > accuracyLowThreshold) || callBack == null) {
            hideReminder();
            return;
        }
        if (callBack != null && callBack.a()) {
            hideReminder();
            return;
        }
        if (SystemUtil.isWifiEnabled()) {
            if (isGpsProviderEnabled()) {
                hideReminder();
            } else {
                setReminderText(getResources().getString(gpsUnopenedTextId));
                showReminderIfNeeded();
            }
        } else if (isWifiScanAlwaysAvailable()) {
            if (isGpsProviderEnabled()) {
                hideReminder();
            } else {
                setReminderText(getResources().getString(gpsUnopenedTextId));
                showReminderIfNeeded();
            }
        } else {
            setReminderText(getResources().getString(wifiUnopenedTextId));
            showReminderIfNeeded();
        }
    }

    /**
     * Both SystemUtil.isGpsEnabled and the LocationManager's GPS_PROVIDER must be enabled. The
     * service is looked up only after the first check passes.
     */
    private boolean isGpsProviderEnabled() {
        if (SystemUtil.isGpsEnabled()) {
            LocationManager locationManager = (LocationManager) SystemUtils.a(getContext(),
                    Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * isScanAlwaysAvailable exists only from API 18, so older devices return false.
     */
    private boolean isWifiScanAlwaysAvailable() {
        final Context mAppContext = getContext().getApplicationContext();
        WifiManager wifiManager = (WifiManager) SystemUtils.a(mAppContext, Context.WIFI_SERVICE);
        if (Build.VERSION.SDK_INT >= 18) {
            if (wifiManager.isScanAlwaysAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context. A missing settings
     * screen or a SecurityException is printed and otherwise ignored.
     */
    private void openLocationSettings(Context context) {
        if (context != null) {
            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(locationIntent);

            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    private void openWifiSettings(Context context) {
        if (context != null) {
            try {
                // API levels above 10 open the Wi-Fi settings screen and older ones the wireless
                // settings. Any exception is swallowed.
                if (Build.VERSION.SDK_INT > 10) {
                    getContext().startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                } else {
                    getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns early on unchanged text, so the listener and color change only when the text
     * changes. The Wi-Fi text gets the Wi-Fi click and WARNING. The GPS-authority text gets the
     * location click and ERROR, and the GPS-unopened text the location click and WARNING. Any
     * other string is shown but keeps the previous listener and color.
     */
    public void setReminderText(String text) {
        if (reminderTextView.getText().toString().equals(text)) {
            return;
        }
        if (getResources().getString(wifiUnopenedTextId).equals(text)) {
            setOnClickListener(wifiClickListener);
            setColor(Type.WARNING);
        } else if (getResources().getString(gpsAuthorityTextId).equals(text)) {
            setOnClickListener(locationClickListener);
            setColor(Type.ERROR);
        } else if (getResources().getString(gpsUnopenedTextId).equals(text)) {
            setOnClickListener(locationClickListener);
            setColor(Type.WARNING);

        }
        reminderTextView.setText(text);
    }

    private OnClickListener wifiClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            openWifiSettings(getContext());

        }
    };
    private OnClickListener locationClickListener =

            new OnClickListener() {

                @Override
                public void onClick(View view) {
                    openLocationSettings(getContext());

                }
            };

    /**
     * Stores the callback under the lock, then tries to show the banner unless a show is still in
     * effect.
     */
    public final void attachCallBack(ICallBack call) {
        setCallBack(call);
        if (!isCanHideByLifecycle()) {
            showReminderIfNeeded();
        }
    }

    private void setCallBack(ICallBack call) {
        synchronized (lowAccuracyToggle) {
            callBack = call;
        }
    }

    /**
     * Colors the text view's background, not this layout's.
     */
    private void setColor(Type type) {
        if (type == Type.WARNING) {
            reminderTextView.setBackgroundColor(Color.parseColor("#FC9153"));
        } else if (type == Type.ERROR) {
            reminderTextView.setBackgroundColor(Color.parseColor("#DB2A36"));
        }
    }

    private void setCanHideByLifecycle(boolean enable) {
        canHideByLifecycle = enable;
    }

    private boolean isCanHideByLifecycle() {
        return canHideByLifecycle;
    }

    /**
     * WARNING is used for both unopened texts and ERROR for the GPS-authority text.
     */
    enum Type {
        WARNING, ERROR
    }

    public View getUnOpenReminderView() {
        return this;
    }
}
