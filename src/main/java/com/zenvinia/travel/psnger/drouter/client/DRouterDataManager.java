package com.zenvinia.travel.psnger.drouter.client;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.core.order.IOrderStatus;
import com.zenvinia.travel.psnger.core.order.OrderService;
import com.zenvinia.travel.psnger.event.DiDiEventManager;
import com.zenvinia.travel.psnger.model.event.DiDiDefaultEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.drouter.client.DRouterDataManager: the data
 * the order-polling process shares with the app process (token, base request parameters, last
 * order status), and the hand-back of polled statuses to the app's order service.
 */
public final class DRouterDataManager {

    private static final DRouterDataManager INSTANCE = new DRouterDataManager();

    public int orderStatus;
    public int subOrderStatus;
    public int orderSubsStatus;

    private String token;
    private final Map<String, Object> baseParams = new HashMap<>();

    private DRouterDataManager() {
    }

    public static DRouterDataManager getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The token handed to this process, else the host's current one. */
    public String getToken(Context context) {
        if (token != null && !token.isEmpty()) {
            return token;
        }
        ClientData data = TravelSDK.getClientData();
        return data == null ? null : data.getToken();
    }

    public synchronized void updateBaseParams(Map<String, Object> params) {
        if (params != null) {
            baseParams.putAll(params);
        }
    }

    public synchronized Map<String, Object> getBaseParams() {
        return new HashMap<>(baseParams);
    }

    /** True in the app's own process (process name equals the package name). */
    public boolean isMainProcess() {
        Context context = TravelSDK.getContext();
        if (context == null) {
            return true;
        }
        String name = currentProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    public boolean isAppInForeground() {
        Context context = TravelSDK.getContext();
        ActivityManager.RunningAppProcessInfo info = ownProcess(context);
        return info != null
                && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Hands a polled status to the app's order service. */
    public void dispatchOrderStatus(IOrderStatus status) {
        Object service = TravelSDK.getService("order");
        if (service instanceof OrderService) {
            ((OrderService) service).dispatchOrderStatus(status);
        }
    }

    /** Tells the app that status polling ended on its time limit. */
    public void notifyPollStopped() {
        DiDiEventManager.getInstance().publish("event_order_state_timeout", new DiDiDefaultEvent());
    }

    private static String currentProcessName(Context context) {
        ActivityManager.RunningAppProcessInfo info = ownProcess(context);
        return info == null ? null : info.processName;
    }

    private static ActivityManager.RunningAppProcessInfo ownProcess(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list == null) {
            return null;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                return info;
            }
        }
        return null;
    }
}
