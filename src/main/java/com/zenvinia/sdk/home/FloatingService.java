/*
 * Shows a floating back button over the app's activities after the app is opened from a link whose
 * data URI carries query parameters. onCreate inflates the button, adds it to the current
 * activity's decor view and registers an app-state listener and lifecycle callbacks: each resumed
 * activity receives the view, and the app-state listener shows or hides it. onStartCommand reads
 * the label, channel and back URL from the URI and stops the service when the label or channel is
 * missing. Dragging the label moves the button vertically between the status bar and the screen
 * bottom, while a press shorter than 500 ms stops the service and opens the back URL. onDestroy
 * unregisters both listeners and detaches the view.
 */
package com.zenvinia.sdk.home;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.util.AppUtils;

/**
 * @desc 外链跳入后显示的返回悬浮窗
 */
public class FloatingService extends Service {
    private static Logger logger = LoggerFactory.getLogger("MainActivity");

    private LinearLayout floatingLayout;
    private TextView textView;
    private GestureDetector gestureDetector;
    private FrameLayout.LayoutParams layoutParams;
    private Rect visibleRect;
    private LayoutInflater inflater;
    /**
     * Label text from the link; handleIntent cuts it to at most 8 characters plus an ellipsis.
     */
    private String backText;
    private String channelId;
    private String backUrl = "";

    /**
     * Reset on every ACTION_DOWN and set on ACTION_UP when the lift point differs from the press
     * point by at least one pixel.
     */
    private boolean hasMoved;
    /**
     * View-relative y of the press, subtracted during a drag so the button keeps the same offset
     * under the finger.
     */
    private int downY;
    private int upX;// 触点抬起时的x坐标

    private final String backClickKey = "outsideapp_back_ck";
    private final String closeClickKey = "outsideapp_close_ck";
    private final String tabSwitchKey = "outsideapp_tab_sw";
    private final String deeplinkChannelKey = "deeplink_channelid";
    private final String serviceLineKey = "serviceline";
    /**
     * 链接参数
     */
    private final String reboundChannelKey = "reboundchannelid";
    private final String packageNameKey = "packagename";
    private final String backTextKey = "backtext";
    private final String backUrlKey = "backurl";

    @Override
    public void onCreate() {
        super.onCreate();
        // initViews runs before the callbacks are registered, so the view already exists and sits
        // on the current activity when the first resume callback moves it.
        initViews();
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener);
        ActivityLifecycleManager.getInstance().registerLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start, so a later start replaces the label and back URL. A restart with a
        // null intent reaches handleIntent's null check and stops the service.
        handleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // floatingLayout is set by initViews in onCreate, so this guard pairs listener removal
        // with an inflated view.
        if (floatingLayout != null) {
            ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener);
            ActivityLifecycleManager.getInstance().unregisterLifecycleCallbacks(lifecycleCallbacks);
            removeFromParent(floatingLayout);
        }
    }

    private void initViews() {
        // Status bar height and screen height, in pixels, are the upper and lower limits for
        // dragging.
        statusBarHeight = AppUtils.getStatusBarHeight(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        inflater = LayoutInflater.from(getApplication());
        // Inflated without a parent; the layout params are supplied later, when attachToActivity
        // adds the view.
        floatingLayout = (LinearLayout) inflater.inflate(R.layout.floating_layout, null);
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Starts vertically centred at the left edge. Dragging then changes only the view's Y
        // through setY.
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        floatingLayout.setVisibility(View.VISIBLE);
        textView = (TextView) floatingLayout.findViewById(R.id.floating_text);
        gestureDetector = new GestureDetector(this, new MyOnGestureListener());
        // Only the label handles touches. The listener does its own drag and tap logic, then
        // passes each event to gestureDetector.
        textView.setOnTouchListener(new FloatingListener());
        floatingLayout.findViewById(R.id.floating_imageView_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the service leads to onDestroy, which removes the button from the
                // activity.
                stopSelf();
            }
        });
        floatingLayout.findViewById(R.id.floating_image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon ends the whole process rather than only closing the button.
                System.exit(0);
            }
        });

        // With no current activity, attachToActivity does nothing and the button appears at the
        // next resumed activity.
        Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
        attachToActivity(activity, floatingLayout);
    }

    /**
     * 处理intent
     *
     * @param intent
     */
    private void handleIntent(Intent intent) {
        if (intent == null || intent.getData() == null) {
            stopSelf();
            return;
        }
        Uri uri = intent.getData();
        backText = uri.getQueryParameter(backTextKey);
        channelId = uri.getQueryParameter(reboundChannelKey);
        backUrl = uri.getQueryParameter(backUrlKey);
        logger.debug("mStrBackName:" + backText + " mStrChannelId:" + channelId + " mStrBackUrl:" + backUrl);

        // The label and the channel id are both required. A missing backurl does not stop the
        // service here; openBackUrl handles its failures.
        if (TextUtils.isEmpty(backText) || TextUtils.isEmpty(channelId)) {
            stopSelf();
            return;
        }

        floatingLayout.setVisibility(View.VISIBLE);
        // For example, a 10-character label becomes its first 8 characters followed by "...", 11
        // characters in all.
        if (backText.length() > 8) {
            backText = backText.substring(0, 8) + "...";
        }
        textView.setText(backText);
    }


    /**
     * Moves the view onto the given activity. It is removed from its previous parent first,
     * because addView throws IllegalStateException for a view that already has a parent.
     */
    private void attachToActivity(Activity activity, View floatingView) {
        if (activity != null && floatingView != null) {
            removeFromParent(floatingView);
            // The decor view is a FrameLayout covering the whole window, so the button is drawn
            // above the activity's content and the FrameLayout params apply.
            ViewGroup container = (ViewGroup) activity.getWindow().getDecorView();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            }
            container.addView(floatingView, layoutParams);
        }
    }

    private void removeFromParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * 打开backUrl
     */
    private void openBackUrl() {
        // Starts a VIEW intent for backUrl. NEW_TASK is needed because a Service context has no
        // task of its own. Failures, such as no activity handling the URI, are logged instead of
        // thrown.
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(backUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            logger.debug("exitApp:"+e.getMessage());
        }
    }

    /**
     * Receives every event that FloatingListener forwards; its result becomes the touch listener's
     * return value.
     */
    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (!hasMoved) {
            }

            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * 按住拖动退出按钮
     *
     */
    private class FloatingListener implements View.OnTouchListener {

        /**
         * Set at construction and overwritten at each ACTION_DOWN; ACTION_UP uses it to measure
         * how long the press lasted.
         */
        private long downTime = System.currentTimeMillis();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // View-relative y of every event; it is stored in lastTouchY after the switch.
            touchY = (int) event.getY();

            // The view's height is measured once, on the first touch, and stays fixed for the
            // later bound checks.
            if (visibleRect == null) {
                visibleRect = new Rect();
                floatingLayout.getLocalVisibleRect(visibleRect);
                viewHeight = visibleRect.bottom - visibleRect.top;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downTime = System.currentTimeMillis();
                    floatingLayout.setBackgroundResource(R.drawable.bg_deeplink_pressed);
                    hasMoved = false;
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    rawX = (int) event.getRawX();
                    rawY = (int) event.getRawY();
                    // Movement since the previous event. If the previous y was 40 and this one is
                    // 30, deltaY is 10 and newY is the current Y plus 10.
                    int deltaY = lastTouchY - touchY;

                    newY = (int) (floatingLayout.getY() + deltaY);
                    // 屏幕边界判断
                    if (newY + viewHeight <= screenHeight
                            && newY >= statusBarHeight) {
                        // The applied position follows the finger relative to the press point.
                        // With Y 300, event y 50 and downY 30, newYY is 320. It is then clamped:
                        // with screenHeight 1920 and viewHeight 120, a value of 1850 becomes 1800.
                        int newYY = (int) (floatingLayout.getY() + event.getY() - downY);
                        if (newYY < statusBarHeight) {
                            newYY = statusBarHeight;
                        } else if (newYY + viewHeight > screenHeight) {
                            newYY = screenHeight - viewHeight;
                        }

                        floatingLayout.setY(newYY);
                    }

                    lastRawX = rawX;
                    lastRawY = rawY;
                    break;
                case MotionEvent.ACTION_UP:

                    /** 判断按钮被按下的时长 */
                    long pressedDuration = System.currentTimeMillis() - downTime;
                    // A press under 500 ms counts as a tap. stopSelf only schedules destruction,
                    // so openBackUrl still runs within this call. Longer presses only move the
                    // button.
                    if (pressedDuration < 500) {
                        stopSelf();
                        openBackUrl();

                    }
                    floatingLayout.setBackgroundResource(R.drawable.bg_deeplink_normal);

                    upX = (int) event.getX();
                    upY = (int) event.getY();
                    if (Math.abs(downX - upX) > 0 || Math.abs(downY - upY) > 0) {
                        hasMoved = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    floatingLayout.setBackgroundResource(R.drawable.bg_deeplink_normal);
                    break;
            }

            //y轴坐标作为下一点的初始值
            lastTouchY = touchY;
            return gestureDetector.onTouchEvent(event);
        }
    }

    /**
     * Pixel values shared by initViews and the touch listener; the raw and view-relative
     * coordinates are refreshed on each touch event.
     */
    private int screenHeight;
    private int statusBarHeight;
    private int lastRawX;
    private int lastRawY;
    private int viewHeight;
    private int newY;
    private int touchY;
    private int lastTouchY;
    private int downX;
    private int upY;
    private int rawX;
    private int rawY;

    private ActivityLifecycleManager.AppStateListener appStateListener = new ActivityLifecycleManager.AppStateListener() {

        @Override
        public void onStateChanged(int state) {
            // State 1 makes the button visible; every other state hides it without detaching it.
            if (state == 1) {
                if (floatingLayout != null) {
                    floatingLayout.setVisibility(View.VISIBLE);
                }
            } else if (floatingLayout != null) {
                floatingLayout.setVisibility(View.GONE);
            }
        }
    };

    private ActivityLifecycleManager.AbsActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleManager.AbsActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Each resumed activity takes the button, so it follows the user from screen to
            // screen.
            attachToActivity(activity, floatingLayout);
        }
    };
}
