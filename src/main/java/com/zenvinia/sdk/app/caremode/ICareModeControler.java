package com.zenvinia.sdk.app.caremode;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.foundation.rpc.RpcService;

import java.util.Map;

/**
 * CareModeHelper looks up the implementation at runtime through ComponentLoadUtil. If none is
 * found, CareModeHelper skips or fails these calls itself.
 */
public interface ICareModeControler {

    /**
     * 设置长辈模式
     * @param context 上下文
     */
    void setupCareMode(Context context);

    /**
     * 验证
     * @param context 上下文
     * @param params 参数
     * @param callback 回调
     */
    void verifyTicket(Context context, Map<String, Object> params, RpcService.Callback<String> callback);

    /**
     * 显示长辈模式
     *  @param activity activity
     */
    void showCareMode(FragmentActivity activity);

    /**
     * 切换长辈模式模式
     * @param activity  activity
     * @param enabled   是否开启
     * @param switchChange  切换回调
     */
    void switchCareMode(@NonNull FragmentActivity activity, boolean enabled, CareModeHelper.SwitchChange switchChange);
}
