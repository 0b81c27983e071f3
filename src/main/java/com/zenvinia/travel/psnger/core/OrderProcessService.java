/*
 * Runs a background service that keeps order state and shared request parameters in
 * DRouterDataManager and drives order-status polling, steered by an integer "action" extra on each
 * start intent. onCreate registers a low-importance notification channel on Android O and later
 * and builds one notification in advance. Action 1 seeds order fields and starts polling, action
 * 10 refreshes the token, base parameters and order status, and action 2 moves the service into or
 * out of the foreground depending on whether the app is visible. The static isForeground flag
 * carries that state between calls, and onDestroy stops polling and ends the process.
 */
package com.zenvinia.travel.psnger.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.core.order.OrderProcessStatusPollingPManager;
import com.zenvinia.travel.psnger.core.order.OrderService;
import com.zenvinia.travel.psnger.drouter.SerializableMap;
import com.zenvinia.travel.psnger.drouter.client.DRouterDataManager;
import com.zenvinia.travel.psnger.utils.LogUtil;
import com.zenvinia.travel.psnger.utils.OmegaUtils;
import com.zenvinia.travel.psnger.utils.TravelNotificationUtils;

public class OrderProcessService extends Service {
    public static boolean isRunning = false;
    // 是否已经启动为前台Service
    public static boolean isForeground = false;
    /**
     * Built once in onCreate and reused each time action 2 promotes the service to the foreground.
     */
    Notification notification;

    /**
     * Last order id delivered by an action 1 or action 10 intent.
     */
    private String orderId;

    private OrderProcessStatusPollingPManager statusPollingManager;
    private OrderService orderService;

    @Override
    public void onCreate() {
        super.onCreate();
        DRouter.a(getApplication());
        LogUtil.logInfoToFile("OrderProcessService onCreate");

        OmegaUtils.track("process_service_start_service");
        orderService = (OrderService)TravelSDK.getService("order");

        // From Android O a notification must name an existing channel, so group "order_process"
        // and channel "101" are registered before the builder below refers to that id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) SystemUtils.a(this, Context.NOTIFICATION_SERVICE);
            if (null != notificationManager) {
                NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup("order_process", "ProcessService");
                notificationManager.createNotificationChannelGroup(notificationChannelGroup);
                NotificationChannel channel = new NotificationChannel("101", "Foreground Service", NotificationManager.IMPORTANCE_LOW);
                channel.setGroup("order_process");
                channel.setShowBadge(false);
                notificationManager.createNotificationChannel(channel);
            }
        }
        NotificationCompat.Builder mBuilder;
        // Before O the builder takes no channel id; from O it must match the channel created
        // above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mBuilder = new NotificationCompat.Builder(this, "101");
        } else {
            mBuilder = new NotificationCompat.Builder(this);
        }
        mBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
                TravelNotificationUtils.getLaunchIntent(this), 0))
                .setLargeIcon(BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon_notification_white_small))
                .setSmallIcon(R.drawable.icon_notification_white_small)
                .setContentText(getString(R.string.notify_process_service))
                .setWhen(System.currentTimeMillis());

        notification = mBuilder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent maps to action 0 and matches no case, so every case below can assume a
        // non-null intent.
        int action = intent != null ? intent.getIntExtra("action", 0) : 0;
        LogUtil.logInfoToFile("onStartCommand   action : " + action);
        switch (action) {
            case 10://更新公共参数
                if (intent.hasExtra("token")) {
                    DRouterDataManager.getInstance().setToken(intent.getStringExtra("token"));
                }
                if(intent.getExtras() != null){
                    SerializableMap serializableMap = (SerializableMap) intent.getExtras().get("update_base");
                    if (serializableMap != null){
                        DRouterDataManager.getInstance().updateBaseParams(serializableMap.getMap());
                    }
                }

                // When order_id is present, order_status and order_subs_status are read with a
                // default of 0. An intent carrying order_id but no order_status therefore resets
                // orderStatus to 0, and the hasExtra checks below overwrite a value only when its
                // key exists.
                if (intent.hasExtra("order_id")) {
                    orderId = intent.getStringExtra("order_id");

                    DRouterDataManager.getInstance().orderStatus = intent.getIntExtra("order_status", 0);
                    DRouterDataManager.getInstance().orderSubsStatus = intent.getIntExtra("order_subs_status", 0);
                    // No manager exists before the first action 1 intent, so in that case only the
                    // field is updated.
                    if (statusPollingManager != null) {
                        statusPollingManager.setOrderId(orderId);
                    }
                }
                if (intent.hasExtra("order_status")) {
                    DRouterDataManager.getInstance().orderStatus = intent.getIntExtra("order_status", 0);
                }
                if (intent.hasExtra("order_subs_status")) {
                    DRouterDataManager.getInstance().orderSubsStatus = intent.getIntExtra("order_subs_status", 0);
                }
                break;
            case 1://开始启动Service 初始化信息
                orderId = intent.getStringExtra("order_id");
                DRouterDataManager.getInstance().orderStatus = intent.getIntExtra("order_status", 0);
                DRouterDataManager.getInstance().orderSubsStatus = intent.getIntExtra("order_subs_status", 0);
                DRouterDataManager.getInstance().setToken(intent.getStringExtra("token"));
                if(intent.getExtras() != null){
                    SerializableMap serializableMap = (SerializableMap) intent.getExtras().get("base_params");
                    if (serializableMap != null){
                        DRouterDataManager.getInstance().updateBaseParams(serializableMap.getMap());
                    }
                }

                //创建轮询管理类
                if (statusPollingManager == null) {
                    // The manager is created only once per service instance. Later action 1
                    // intents reuse it, so it keeps the order id it was built with, and polling
                    // restarts with the new timing extras.
                    statusPollingManager = new OrderProcessStatusPollingPManager(this, orderService, orderId);
                }
                // Missing timing extras default to 0, and is_recover defaults to false.
                long intervalMills = intent.getLongExtra("intervalMills", 0);
                boolean isRecover = intent.getBooleanExtra("is_recover", false);
                int broadcastTimeType = intent.getIntExtra("broadcastTimeType", 0);
                long departureTime = intent.getLongExtra("departureTime", 0L);
                long createTime = intent.getLongExtra("createTime", 0L);
                statusPollingManager.startOrderStatusPoll(isRecover, intervalMills, broadcastTimeType, departureTime, createTime);
                break;
            case 2:
                // Keeps the service in the foreground only while the app is in the background.
                // isForeground stops startForeground or stopForeground from being called twice for
                // the same state.
                if (!DRouterDataManager.getInstance().isAppInForeground()) {
                    //是否已经是前台 Service
                    if (!isForeground) {
                        OmegaUtils.track("process_service_start_foreground_service");
                        // Notification id 110 is separate from the channel id "101".
                        startForeground(110, notification);
                        isForeground = true;
                    }
                } else {
                    //如果是前台 Service
                    if (isForeground) {
                        OmegaUtils.track("process_service_stop_foreground_service");
                        // Passing true also removes the foreground notification.
                        stopForeground(true);
                        isForeground = false;
                    }
                }
                break;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfoToFile("OrderProcessService onDestroy");
        // A polling manager exists only if an action 1 intent was handled.
        if (statusPollingManager != null) {
            statusPollingManager.stopOrderStatusPoll(true);
        }
        TravelNotificationUtils.cancelNotification(this);
        stopForeground(true);
        // Terminates the hosting process, so the cleanup calls above have to come first.
        System.exit(0);
    }
}
