/*
 * Toast subclass that shows the view held by a DataEntity and ignores calls that come less than
 * 100 ms after the previous one. If the API level is 21 or higher and
 * ProductControllerStyleManager has a live activity, show builds window params from the entity's
 * alignment and margins, applies the theme background and schedules a delayed removal. On API 25
 * and higher it then shows through Toast itself; below that it adds the view straight to the
 * WindowManager. Otherwise it falls back to a plain wrap-content toast. Removal runs through a
 * Handler created on the constructing thread's looper, and any exception in show is only logged.
 */
package com.didi.sdk.util.toast.dtoast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.DataEntity;
import com.didi.sdk.view.dialog.ProductControllerStyleManager;
import com.didi.sdk.view.dialog.ProductThemeStyle;
import com.zenvinia.rider.R;

public class DToast extends Toast {

    private Context context;
    private DataEntity entity;
    /**
     * Rebuilt by initWindowParams on every show. The dismiss handler and scheduleDismiss read
     * whatever the latest show left here.
     */
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    private final int messageWhat = 100;
    /**
     * Dismiss messages use this code, so removeMessages(dismissWhat) clears any earlier pending
     * dismissal.
     */
    private final int dismissWhat = 100;
    private final long minShowInterval = 100; // 防抖限制
    /**
     * Kept per instance, so the throttle applies only to repeated show calls on the same DToast.
     */
    private long lastShowTime = 0; // 上一次显示时间 // 防抖限制

    private Logger logger = LoggerFactory.getLogger("DToast");

    public DToast(Context context,DataEntity dataEntity) {
        super(context);
        this.context = context.getApplicationContext();
        this.entity = dataEntity;
    }
    private boolean showing = false;
    @Override
    public void show() {
        // 防抖限制：如果距离上次显示时间太短，直接忽略
        long currentTime = System.currentTimeMillis();
        // Example: calls at 1000 and 1050 ms give a gap of 50 < 100, so the second is dropped. A
        // call at 1100 ms gives a gap of 100, which passes because the check is strictly less
        // than.
        if (currentTime - lastShowTime < minShowInterval) {
            return; // 忽略过于频繁的调用
        }
        // Recorded before the try, so a show that later throws still counts against the throttle.
        lastShowTime = currentTime;
        try{
            ProductControllerStyleManager productControllerStyleManager = ProductControllerStyleManager.getInstance();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && productControllerStyleManager.getActivityProvider() != null && productControllerStyleManager.getActivityProvider().getActivity() != null
                    && !productControllerStyleManager.getActivityProvider().getActivity().isFinishing()){
                productControllerStyleManager.getActivityProvider().getActivity();
                    logger.debug("show()");
                    // buildLayoutParams returns the layoutParams field itself, so this local and
                    // the field are the same object. The animation and gravity changes
                    // scheduleDismiss makes below therefore also reach the addView call.
                    WindowManager.LayoutParams layoutParams = buildLayoutParams();
                    View popViewToRemove = getContentView();
                    // 安全地移除可能存在的旧View
                    try {
                        // Removes the view only when it is already attached to a window, so a view
                        // that was never added is not passed to removeView.
                        // IllegalArgumentException is still caught as a backstop.
                        if (popViewToRemove.getParent() != null && popViewToRemove.getWindowToken() != null) {
                            windowManager.removeView(popViewToRemove);
                        }
                    } catch (IllegalArgumentException ignore) {
                        // View不存在或已被移除，忽略异常
                    }
                    // The dismissal is queued before the view is shown. This call also sets the
                    // window animation and, when there is no custom style, resets gravity to
                    // CENTER.
                    scheduleDismiss(getContentView());
                    applyBackground(popViewToRemove);
                    // On API 25 and higher, the view carries the params and gravity is copied with
                    // zero offsets, then Toast shows it in its own window. Earlier versions add it
                    // directly as a TYPE_TOAST window.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                        View view = getContentView();
                        view.setLayoutParams(this.layoutParams);
                        setGravity(this.layoutParams.gravity,0,0);
                        setView(view);
                        super.show();
                    } else {
                        windowManager.addView(popViewToRemove, layoutParams);
                    }

            }else {
                // Fallback when no live activity is available or the API level is below 21: the
                // content view is shown as an ordinary toast with wrap-content size, with no
                // custom params or scheduled removal.
                View contentView = getContentView();
                contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                setView(contentView);
                super.show();
            }
        }catch (Exception e){
            // Only the message is logged, and the toast is simply not shown.
            logger.debug("toast error:" + e.getMessage());
        }

    }

    /**
     * Starts from initWindowParams defaults (TOP, wrap content). Example with FILL_TOP_HORIZONTAL:
     * width becomes MATCH_PARENT, gravity becomes TOP|FILL_HORIZONTAL and then is ORed with
     * TOP|CENTER_HORIZONTAL, and margins are copied. BOTTON and FILL_BOTTOM_HORIZONTAL replace
     * gravity with plain BOTTOM, dropping the fill bit. A null align gives CENTER. A null entity
     * keeps the defaults.
     */
    private WindowManager.LayoutParams buildLayoutParams() {
        initWindowParams();
        if (entity != null) {
            if(entity.getAlign() != null){
                if(entity.getAlign()== DataEntity.Align.FILL_BOTTOM_HORIZONTAL ||
                        entity.getAlign() == DataEntity.Align.FILL_HORIZONTAL ||
                        entity.getAlign() == DataEntity.Align.FILL_TOP_HORIZONTAL){
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = layoutParams.gravity | Gravity.FILL_HORIZONTAL;
                }
                else{
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }

                if(entity.getAlign()== DataEntity.Align.BOTTON || entity.getAlign() == DataEntity.Align.FILL_BOTTOM_HORIZONTAL) {
                    layoutParams.gravity = Gravity.BOTTOM;
                    if (entity.getMargin() != null) {
                        layoutParams.verticalMargin = entity.getMargin().verticalMargin;
                        layoutParams.horizontalMargin = entity.getMargin().horizontalMargin;
                    }
                }
                else if(entity.getAlign()==DataEntity.Align.TOP || entity.getAlign() == DataEntity.Align.FILL_TOP_HORIZONTAL){
                    layoutParams.gravity = layoutParams.gravity | Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    if (entity.getMargin() != null) {
                        layoutParams.verticalMargin = entity.getMargin().verticalMargin;
                        layoutParams.horizontalMargin = entity.getMargin().horizontalMargin;
                    }
                }
                else if(entity.getAlign() == DataEntity.Align.CENTER){
                    layoutParams.gravity = layoutParams.gravity | Gravity.CENTER;
                }
            }
            else{
                layoutParams.gravity = Gravity.CENTER;
            }
        }
        return layoutParams;
    }

    /**
     * With a custom animation style, a post on the view waits 600 ms (or 1000 ms for LENGTH_LONG)
     * before queueing the dismiss, which then waits a further 1500 or 2000 ms, so about 2100 or
     * 3000 ms in total. Without a custom style, toast_style is used, gravity is forced to CENTER
     * whatever the alignment, and the dismiss is queued at once.
     */
    private void scheduleDismiss(View view) {
        if(entity.getAnimationStyle() != 0){
            layoutParams.windowAnimations = entity.getAnimationStyle();
        }else{
            layoutParams.windowAnimations = R.style.toast_style;
            layoutParams.gravity = Gravity.CENTER;
        }
        if(entity.getAnimationStyle() != 0){
            //有动画，必须等动画结束后才可以dismiss
            getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendDismissMessage(getContentView());
                }
            },getDuration() == Toast.LENGTH_LONG ? 1000 : 600);
        }else{
            sendDismissMessage(view);
        }
    }

    /**
     * A fresh params object each call, so nothing carries over from an earlier show. The window is
     * non-focusable and non-touchable, keeps the screen on while shown, and uses a translucent
     * format.
     */
    private void initWindowParams(){
        windowManager = (WindowManager) SystemUtils.getSystemService(context,Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height =ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.TOP;
    }

    /**
     * The color is applied only when the theme supplies a non-zero value; otherwise the view keeps
     * its own background.
     */
    private void applyBackground(View contentView) {
        ProductThemeStyle productThemeStyle = ProductControllerStyleManager.getInstance().getProductThemeStyle();
        if (productThemeStyle != null && productThemeStyle.getToastStyle() != null && productThemeStyle.getToastStyle().getBackgroundColor() != 0) {
            contentView.setBackgroundColor(productThemeStyle.getToastStyle().getBackgroundColor());
        }
    }

    private void sendDismissMessage(View view) {
        logger.debug("send Message DEFAULT_MESSAGE_WHAT");
        // Clearing earlier dismiss messages leaves only the newest one queued. A view whose
        // message is cleared is not removed by this handler.
        handler.removeMessages(dismissWhat);
        Message message = handler.obtainMessage();
        message.obj = new Object[]{view};
        message.what = dismissWhat;
        handler.sendMessageDelayed(message, getDuration() == Toast.LENGTH_LONG ? 2000 : 1500);
    }

    /**
     * entity must be non-null here. buildLayoutParams tolerates a null entity, but this call
     * throws, and show's catch logs the error.
     */
    private View getContentView() {
        return entity.getView();
    }

    /**
     * Created with no explicit Looper, so it binds to the looper of the thread that constructs the
     * DToast.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == dismissWhat) {
                logger.debug("process DEFAULT_MESSAGE_WHAT");
                Object[] obj = (Object[]) msg.obj;

                View view = (View)obj[0];
                showing = false;
                try {
                    // Same attached-window check as in show. Returning false below lets
                    // Handler.handleMessage run after this callback as well.
                    if(view.getParent() != null && view.getWindowToken() != null){
                        windowManager.removeView(view);
                    }
                } catch (IllegalArgumentException ignore) {
                    // View已经被移除或不存在，忽略异常
                }
            }
            return false;
        }
    });
}
