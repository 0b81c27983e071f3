/*
 * Forwards trip-share calls from the sidebar bridge to the shared trip-share manager. A type of
 * "1" adds a guard travel person from a parameter map built out of the arguments. Any other
 * non-null type requests share info for the order id, with productId parsed as the share source.
 */
package com.zenvinia.onecar.lorretro.hummer.component;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.onecar.lorretro.component.drivercard.CommonTripShareManager;
import com.zenvinia.onecar.lorretro.component.safeevaluate.util.SignUtil;
import com.zenvinia.sdk.sidebar.hummer.BridgeDelegate;

import java.util.HashMap;
import java.util.Map;

public class KFHummerBridge extends BridgeDelegate {
    @Override
    public void onTripShare(@Nullable Context context, @Nullable Map args) {
        // A null context or map, or a missing type, ends the call with no effect.
        if (context == null || args == null) {
            return;
        }
        if (args.get("type") == null) {
            return;
        }
        if ("1".equals(args.get("type").toString())) {
            Map<String, Object> param = new HashMap<>();
            // One timestamp string is both sent and used to encode the phone, so the two values
            // always match.
            String currentTime = String.valueOf(System.currentTimeMillis());
            param.put("timestamp", currentTime);
            param.put("contactInfoEncode", SignUtil.getEncodePhone(args.get("phone").toString(), currentTime));
            param.put("name", args.get("name"));
            param.put("oid", args.get("oid"));
            param.put("source", args.get("source"));
            CommonTripShareManager.getInstance().addGuardTravelPerson(context, param);
        } else {
            try {
                // A non-numeric productId, or a context that is not a FragmentActivity, throws
                // here, and the exception is dropped with nothing done.
                int shareFrom = Integer.parseInt(args.get("productId").toString());
                CommonTripShareManager.getInstance().toGetShareInfo((FragmentActivity) context, args.get("oid").toString(), shareFrom);
            } catch (Exception ignored) {
            }
        }
    }

}
