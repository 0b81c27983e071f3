/*
 * Shows an intercept dialog over an activity and turns its button clicks into confirm or cancel
 * callbacks. verify first checks that the context is a live FragmentActivity and that page info is
 * present. It then wires a click handler into a new InterceptDialogFragment, gives it the page
 * info and shows it. The singleton holds no state, so each call builds its own fragment and
 * handler.
 */
package com.garvidor.didi.ipcall.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.garvidor.didi.ipcall.nmodel.NBaseResponse;
import com.garvidor.didi.ipcall.nmodel.NInterceptPageInfo;
import com.garvidor.didi.ipcall.ui.AbsInterceptDialogFragment;
import com.garvidor.didi.ipcall.ui.InterceptDialogFragment;

/**
 * 拦截弹窗核验工具类
 */

public class InterceptVerifyHelper {

    private InterceptVerifyHelper() {

    }

    private static final class Singleton {
        static final InterceptVerifyHelper INSTANCE = new InterceptVerifyHelper();
    }

    public static final InterceptVerifyHelper getInstance() {
        return Singleton.INSTANCE;
    }

    public interface InterceptVerifyRequestCallback {
        void onConfirm(String orderId, NBaseResponse response, String extData);    // 确定按钮点击回调

        void onCancel(String orderId, NBaseResponse response, String extData);     // 取消按钮被点击回调
    }

    public final void verify(Context context, final String orderId, final NInterceptPageInfo pageInfo, final InterceptVerifyRequestCallback callback) {
        // A failed check is reported as an immediate onCancel with all three arguments null, so
        // callers see it the same way as a cancel click and no dialog appears.
        if (context == null || !(context instanceof FragmentActivity) || isActivityUnavailable(((Activity) context)) || pageInfo == null) {
            if (callback != null) {
                callback.onCancel(null, null, null);
            }
            return;
        }
        AbsInterceptDialogFragment fragment;
            fragment = new InterceptDialogFragment();

        fragment.setButtonClickCallback(new AbsInterceptDialogFragment.OnInterceptPageButtonClickCallback() {
            @Override
            public void onClick(int type, int schemeType, String schemeKey) {
                // Type 1 becomes onConfirm and type 2 becomes onCancel, each getting the button's
                // schemeKey as extData and a null response; any other type produces no callback.
                switch (type) {
                    case 1:
                        if (callback != null) {
                            callback.onConfirm(orderId, null, schemeKey);
                        }
                        break;
                    case 2:
                        if (callback != null) {
                            callback.onCancel(orderId, null, schemeKey);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        fragment.setPageInfo(pageInfo);
        fragment.show((FragmentActivity) context);
    }

    private static boolean isActivityUnavailable(Activity activity) {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return activity == null || activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed());
    }
}
