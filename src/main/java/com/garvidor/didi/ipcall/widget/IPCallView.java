package com.garvidor.didi.ipcall.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvidor.didi.ipcall.utils.RomUtils;
import com.garvidor.didi.ipcall.utils.WindowUtil;
import com.zenvinia.rider.R;

/**
 * 通话页收起后的悬浮窗：保存通话状态，点击后带着这些状态回到 IPCallActivity。
 * 没有悬浮窗权限时先去申请，不回调 onPermissionGranted。
 */
public final class IPCallView {

    /** The call page this view returns to. */
    private static final String CALL_PAGE = "com.garvidor.didi.ipcall.ui.IPCallActivity";

    private static volatile IPCallView sInstance;

    private WindowManager windowManager;
    private TextView floatView;

    private int callSource;
    private int status;
    private String statusTip;
    private int queueNum;
    private boolean speakerOn;
    private boolean headsetPlugged;

    private IPCallView() {

    }

    public static IPCallView getInstance() {
        if (sInstance == null) {
            synchronized (IPCallView.class) {
                if (sInstance == null) {
                    sInstance = new IPCallView();
                }
            }
        }
        return sInstance;
    }

    public void setCallSource(int source) {
        this.callSource = source;
    }

    public void show(Activity activity, int status, String statusTip, int queueNum, boolean speakerOn,
                     boolean headsetPlugged, CheckPermissionListener listener) {
        this.status = status;
        this.statusTip = statusTip;
        this.queueNum = queueNum;
        this.speakerOn = speakerOn;
        this.headsetPlugged = headsetPlugged;
        if (!RomUtils.canDrawOverlays(activity)) {
            RomUtils.requestOverlayPermission(activity, activity.getString(R.string.ip_call_calling),
                    new RomUtils.OnSuspensionPermissionListener() {
                    });
            return;
        }
        final Context appContext = activity.getApplicationContext();
        dismiss();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        floatView = new TextView(appContext);
        floatView.setText(statusTip != null ? statusTip : appContext.getString(statusText(status)));
        int padding = WindowUtil.dpToPx(8);
        floatView.setPadding(padding, padding, padding, padding);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToCallPage(appContext);
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        try {
            windowManager.addView(floatView, params);
        } catch (RuntimeException e) {
            floatView = null;
            return;
        }
        if (listener != null) {
            listener.onPermissionGranted();
        }
    }

    public void dismiss() {
        if (windowManager != null && floatView != null) {
            try {
                windowManager.removeView(floatView);
            } catch (RuntimeException ignored) {
            }
        }
        floatView = null;
    }

    private void backToCallPage(Context context) {
        dismiss();
        Intent intent = new Intent();
        intent.setClassName(context, CALL_PAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_source", callSource);
        intent.putExtra("extra_status", status);
        intent.putExtra("extra_status_tip", statusTip);
        intent.putExtra("extra_queue_num", queueNum);
        intent.putExtra("extra_is_speaker", speakerOn);
        intent.putExtra("extra_headset_plugged", headsetPlugged);
        context.startActivity(intent);
    }

    private static int statusText(int status) {
        if (status == 1) {
            return R.string.ip_call_queue;
        } else if (status == 0) {
            return R.string.ip_call_loading;
        }
        return R.string.ip_call_calling;
    }

    public interface CheckPermissionListener {
        void onPermissionGranted();
    }
}
