/*
 * Hands KouLing command codes typed into an address search to KouLingHelper. The constructor loads
 * the configured command-code JSON into a map. onSearchTextChanged forwards a keyword only when it
 * is a key of that map. onSearchTextCallBack passes any keyword to the helper with the "sug"
 * source, as long as the host is an Activity.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvinia.onecar.business.kouling.KouLingHelper;
import com.zenvinia.onecar.utils.GsonUtil;
import com.zenvinia.travel.psnger.store.CarConfigStore;
import com.sdk.poibase.AddressSearchTextCallback;

import java.io.Serializable;
import java.util.Map;

public class SearchTextCallback implements Serializable, AddressSearchTextCallback {
    /**
     * Stays null when the config string is empty or fails to parse; onSearchTextChanged then
     * forwards nothing.
     */
    private Map<String,Object> commandMap;

    public SearchTextCallback() {
        String commandCodeInfoJsonStr = CarConfigStore.getInstance().getCommandCodeInfoJsonStr();
        if (!TextUtils.isEmpty(commandCodeInfoJsonStr)) {
            try {
                // Parsed as a raw Map, and only its keys are used, as the set of recognised
                // command codes.
                commandMap = GsonUtil.fromJson(commandCodeInfoJsonStr, Map.class);
            } catch (Exception e) {
                // malformed config leaves the map unset
            }
        }
    }

    @Override
    public void onSearchTextCallBack(String keyWord, Object host, int typePage) {
        // A host that is null or not an Activity fails this check, so the keyword is dropped
        // silently.
        if (host instanceof Activity) {
            KouLingHelper.INSTANCE.handleKouLing((Activity) host, keyWord, "sug", false);
        }
    }

    @Override
    public void onSearchTextChanged(String keyWord, Object host, int typePage) {
        // Typed text that is a configured command code goes to the KouLing helper at once.
        if (commandMap != null && keyWord != null && commandMap.containsKey(keyWord)) {
            onSearchTextCallBack(keyWord, host, typePage);
        }
    }
}
