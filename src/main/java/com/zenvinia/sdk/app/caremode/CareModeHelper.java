/*
 * Forwards care-mode requests to an ICareModeControler implementation that the component loader
 * loads once, when the class is initialized. If no implementation was loaded, each method does
 * nothing. The exception is verifyTicket, which still reports a failure to its callback.
 */
package com.zenvinia.sdk.app.caremode;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.rpc.RpcService;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;

import java.io.IOException;
import java.util.HashMap;

public class CareModeHelper {

    /**
     * Set only by the static initializer. Every method checks it for null before using it.
     */
    private static ICareModeControler controller;
    private static boolean enabled;
    private static float textScale = -1.0f;
    private static Logger logger = LoggerFactory.a("CareModeHelper");

    static {
        controller = ComponentLoadUtil.loadService(ICareModeControler.class);
    }

    /**
     * 设置长辈模式
     * @param context 上下文
     */
    public static void setupCareMode(Context context) {
        if (controller != null) {
            controller.setupCareMode(context);
        }
    }

    /**
     * 验证
     * @param context 上下文
     * @param ticket ticket
     * @param callback 回调
     */
    public static void verifyTicket(Context context, String ticket, RpcService.Callback<String> callback) {
        if (controller != null) {
            // The ticket goes into a new map under the key "ticket", because the controller's
            // verifyTicket takes a parameter map.
            HashMap<String, Object> params = new HashMap<>();
            params.put("ticket", ticket);
            controller.verifyTicket(context, params, callback);
        } else {
            if (callback != null) {
                // Without a controller, a non-null callback still gets onFailure, with an
                // IOException that has no message.
                callback.onFailure(new IOException());
            }
        }
    }

    /**
     * 显示长辈模式
     * @param activity activity
     */
    public static void showCareMode(FragmentActivity activity) {
        if (controller != null) {
            controller.showCareMode(activity);
        }
    }

    /**
     * Marker type with no methods, used as the callback parameter type of switchCareMode.
     */
    public interface SwitchChange {}

    /**
     * 切换长辈模式模式
     * @param activity  activity
     * @param enabled   未使用，始终以开启状态切换
     * @param switchChange  未使用
     */
    public static void switchCareMode(@NonNull FragmentActivity activity, boolean enabled, SwitchChange switchChange) {
        if (controller != null) {
            // Always passes true and null, so the enabled and switchChange arguments have no
            // effect.
            controller.switchCareMode(activity, true, null);
        }
    }

}
