/*
 * Converts the host SDK bundle into parameters for the DOORGOD component. The keeper id and
 * initial page come from the nested "keyDOORGOD" bundle, and the debug settings, bizCode and token
 * come from the top level. No extra result is produced, and a missing nested bundle throws
 * NullPointerException at the first read.
 */
package com.didi.greatwall.frame.component.god;

import android.os.Bundle;

import com.didi.greatwall.frame.component.params.ComponentParamsAdapter;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;
import java.util.Map;

@ServiceProvider(alias = "DOORGOD")
public class GodParamsAdapter implements ComponentParamsAdapter {

    @Override
    public final Bundle buildComponentParams(Bundle sdkParams) {
        Bundle componentParams = new Bundle();
        Bundle commonParams = sdkParams.getBundle("keyDOORGOD");
        componentParams.putString("keeperId", commonParams.getString("keeperId"));
        componentParams.putString("initPage", commonParams.getString("initPage"));
        componentParams.putBoolean("debug", sdkParams.getBoolean("debug"));
        componentParams.putString("debugEnv", sdkParams.getString("debugEnv", ""));
        
        // The nested card list takes priority; the top-level "cardList" is read only when the
        // nested one is absent.
        Object cardList = commonParams.get("cardList");
        if (cardList == null){
            cardList = sdkParams.get("cardList");
        }
        // A List becomes a String array under "cards", while a String is stored as a plain string
        // under the same key, so the component must accept either type; other types leave "cards"
        // unset.
        if (cardList != null && cardList instanceof List) {
            List<String> cardIdList = (List<String>) cardList;
            String[] cardIds = new String[cardIdList.size()];
            for (int i = 0; i < cardIdList.size(); ++i) {
                cardIds[i] = cardIdList.get(i);
            }
            componentParams.putStringArray("cards", cardIds);
        } else if(cardList != null && cardList instanceof String){
            componentParams.putString("cards", cardList.toString());
        }

        componentParams.putInt("bizCode", sdkParams.getInt("bizCode", 0));
        componentParams.putString("token", sdkParams.getString("token"));
        return componentParams;
    }

    /**
     * Returns null rather than an empty map, so callers must handle a null extra result.
     */
    @Override
    public final Map<String, Object> buildExtraResult(Bundle componentParams) {
        //不返回额外结果
        return null;
    }
}
