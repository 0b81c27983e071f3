/*
 * Turns stored recommendation rows into RpcPoi objects by parsing each row's rpcContent column as
 * JSON with Gson, keeping the rows' order.
 */
package com.sdk.poibase.data;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.List;

public class PoiBaseLibDataUtil {


    public static ArrayList<RpcPoi> convertToRpcPois(List<PoiBaseLibDataBaseEntityForRecNew> dbRows) {
        ArrayList<RpcPoi> rpcPois = new ArrayList<RpcPoi>();
        // An empty input list returns the new, empty result list.
        if (CollectionUtil.isEmpty(dbRows)) {
            return rpcPois;
        }
        // A failure while parsing ends the loop: rows converted before it are still returned, and
        // later rows are dropped.
        try {
            Gson gson = new Gson();
            for (int i = 0; i < dbRows.size(); i++) {
                RpcPoi r = gson.fromJson(dbRows.get(i).rpcContent, RpcPoi.class);
                rpcPois.add(r);
            }
        } catch (Exception e) {
        }
        return rpcPois;

    }

}
