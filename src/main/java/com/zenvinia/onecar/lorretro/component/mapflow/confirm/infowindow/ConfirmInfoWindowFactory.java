/*
 * Builds map info-window views for the confirm step: a start-address tip inflated from a layout,
 * and ConfirmInfoWindowView bubbles that show an address plus an optional ETA line highlighted in
 * a pink color, taken either as given text or from a JSON field of a destination ETA.
 */
package com.zenvinia.onecar.lorretro.component.mapflow.confirm.infowindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;

import com.zenvinia.onecar.lorretro.utils.ConstantKit;
import com.zenvinia.onecar.kit.ComponentKit;
import com.zenvinia.rider.R;
import com.zenvinia.travel.psnger.model.response.NearDriversRaw;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmInfoWindowFactory {

    public static View createStartAddressView(Context context) {
        // The view is inflated with no parent, so the root's layout_* attributes are not applied
        // and the caller must attach it.
        return LayoutInflater.from(context).inflate(R.layout.v_map_tips_modify_start_address, null);
    }

    public static View createInfoWindow(Context context, String addressName, @Nullable String etaInfo) {
        ConfirmInfoWindowView view = new ConfirmInfoWindowView(context);
        view.setAddressName(addressName);
        // A null or empty ETA skips setEtaInfo, so the ETA line keeps whatever visibility the
        // layout gives it.
        if (!TextUtils.isEmpty(etaInfo)) {
            view.setEtaInfo(ComponentKit.highlightWithColor(etaInfo, ConstantKit.getKfPinkColor2()));
        }
        return view;
    }

    public static View createInfoWindowWithDestEta(Context context, String addressName, @Nullable NearDriversRaw.DestEta etaInfo) {
        ConfirmInfoWindowView view = new ConfirmInfoWindowView(context);
        view.setAddressName(addressName);
        if (etaInfo != null && !TextUtils.isEmpty(etaInfo.extInfo)) {
            String destEta = null;
            try {
                // extInfo must be a JSON object string; if parsing fails the stack trace is
                // printed and destEta stays null. optString gives an empty string for a missing
                // key. In both cases the check below shows no ETA.
                JSONObject obj = new JSONObject(etaInfo.extInfo);
                destEta = obj.optString("teda_vice_str");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(destEta)) {
                view.setEtaInfo(ComponentKit.highlightWithColor(destEta, ConstantKit.getKfPinkColor2()));
            }
        }
        return view;
    }
}
