package com.didi.sdk.numsecurity.utils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The masked-call data of the orders in memory, by order id: what the app gave (NsBindData), the
 * number bound for the call (pre-call BindData), and a caller number the user changed to.
 */
public final class BindDataHelper {

    private static final BindDataHelper INSTANCE = new BindDataHelper();

    private final ConcurrentHashMap<String, NsBindData> nsBindDatas = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BindData> preCallMap = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, String> modifyTels = new ConcurrentHashMap<>();

    private BindDataHelper() {
    }

    public static BindDataHelper getInstance() {
        return INSTANCE;
    }

    public NsBindData getNsBindDatas(String orderId) {
        return orderId == null ? null : nsBindDatas.get(orderId);
    }

    public void putNsBindDatas(String orderId, NsBindData data) {
        if (orderId != null && data != null) {
            nsBindDatas.put(orderId, data);
        }
    }

    public void removeNsBindDatas(String orderId) {
        if (orderId != null) {
            nsBindDatas.remove(orderId);
        }
    }

    public BindData getPreCallMap(String orderId) {
        return orderId == null ? null : preCallMap.get(orderId);
    }

    public void putPreCallMap(String orderId, BindData data) {
        if (orderId != null && data != null) {
            preCallMap.put(orderId, data);
        }
    }

    public void removePreCallMap(String orderId) {
        if (orderId != null) {
            preCallMap.remove(orderId);
            modifyTels.remove(orderId);
        }
    }

    /** The caller number the user changed to for this order, or null. */
    public String getModifyTel(String orderId) {
        return orderId == null ? null : modifyTels.get(orderId);
    }

    public void putModifyTel(String orderId, String tel) {
        if (orderId != null && tel != null) {
            modifyTels.put(orderId, tel);
        }
    }
}
