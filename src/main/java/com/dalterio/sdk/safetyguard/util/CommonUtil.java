/*
 * Static helpers for the safety-guard code with no shared state. One resolves a public method by
 * reflection and packs it with its target and arguments. Two register a receiver with the
 * in-process LocalBroadcastManager and one sends an action through it. One tests a collection for
 * null or empty.
 */
package com.dalterio.sdk.safetyguard.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Collection;

public class CommonUtil {

    /**
     * 反射工具方法
     */
    public static Object[] processMethod(@NonNull Object object,
                                         @NonNull String methodName,
                                         @Nullable Class[] paramsTypes,
                                         @Nullable Object[] params)
            throws NoSuchMethodException {
        // The result is a fixed triple: index 0 holds the target, 1 the resolved Method and 2 the
        // argument array, which stays null when params is null.
        Object[] parms = new Object[3];
        parms[0] = object;
        // getMethod finds only public methods, inherited ones included, and throws
        // NoSuchMethodException when no signature matches; a null paramsTypes counts as no
        // parameters.
        parms[1] = object.getClass().getMethod(methodName, paramsTypes);
        parms[2] = params;
        return parms;
    }

    /**
     * 向集成方发广播
     */
    public static void sendLocalBroadCast(Context context, String action) {
        Intent intent = new Intent(action);
        String integratedAppPackage = WsgSecInfo.packageName(context);
        intent.setPackage(integratedAppPackage);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver,
                                             String action) {
        // Wraps the single action in a one-element array so both overloads register through the
        // same filter code.
        registerLocalReceiver(context, receiver, new String[]{action});
    }

    public static void registerLocalReceiver(Context context, BroadcastReceiver receiver,
                                             String[] actions) {
        // One filter holds every action, so the receiver gets a broadcast for any of them.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 判断Collection是否为空 true-为空
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
