/*
 * Maps a server errno to user feedback: a message dialog, a location dialog or a ToastHelper call.
 * It returns true only for errno 0 or 2008.
 */
package com.zenvinia.onecar.business.car.net;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.util.ToastHelper;
import com.zenvinia.onecar.business.car.util.UIDialogUtil;
import com.zenvinia.onecar.kit.TextKit;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.common.net.base.BaseObject;

public class CarHttpHelper {

    /**
     * 根据服务端返回的错误码弹窗或提示
     *
     * @return errno 为 0 或 2008 时返回 true，否则返回 false
     */
    public static boolean handleResponseError(FragmentActivity context,
                                              BaseObject baseObject) {
        // A null activity or a null response returns false and shows nothing.
        if (baseObject == null || context == null) {
            return false;
        }
        int errCode = baseObject.errno;
        String errMsg = baseObject.errmsg;
        return handleErrorCode(context, errCode, errMsg);
    }

    /**
     * Returns true for 0 with no UI and true for 2008 after ToastHelper.a. Every other code
     * returns false after its dialog or ToastHelper call.
     */
    private static boolean handleErrorCode(FragmentActivity context, int errCode, String errMsg) {
        boolean handled = false;
        switch (errCode) {
            case -900:
                if (context != null) {
                    UIDialogUtil.showMessageDialog(context, errMsg);
                }
                break;
            case 0:
                return true;
            // Codes 101 and 1011 share the location dialog.
            case 101:
            case 1011:
                if (context != null) {
                    UIDialogUtil.showLocationDialog(context, errMsg);
                }
                break;
            case 2008:
                handled = true;
                if (context != null) {
                    ToastHelper.a(context, errMsg);
                }
                break;
            // Unknown codes pass the server text on if TextKit.isEmpty reports it non-empty, and a
            // fallback string resource otherwise. For example, errno 500 with an empty errmsg uses
            // the fallback and returns false.
            default:
                if (context != null) {
                    if (!TextKit.isEmpty(errMsg)) {
                        ToastHelper.e(context, errMsg);
                    } else {
                        ToastHelper.d(context, R.string.scar_service_wander_tip);
                    }
                }
                break;
        }
        return handled;
    }
}
