/*
 * Singleton, created on first use of Holder, that keeps a product id and a business union flag.
 * Both are volatile, so a write on one thread is seen by readers on others.
 */
package com.didichuxing.bigdata.dp.locsdk.spi;

import com.didichuxing.bigdata.dp.locsdk.Config;

import java.util.ArrayList;
import java.util.List;

public class LocBizManager {

    public static class Holder {
        public static final LocBizManager instance = new LocBizManager();
    }

    public static LocBizManager getInstance() {
        return Holder.instance;
    }

    public volatile String productId;
    public volatile boolean businessNetUnion = true;

    /**
     * Builds a new list on each call, with one element when productId is set and non-empty,
     * otherwise empty.
     */
    public List<String> getProductIdList() {
        List<String> list = new ArrayList<>();
        if (productId != null && !productId.isEmpty()) {
            list.add(productId);
        }
        return list;

    }

    /**
     * 是否禁用 NLP UnionLoc
     * true 表示禁用
     */
    public boolean isForbidNlpUnionLoc() {
        // Forbidden when either the config check or businessNetUnion is false; only both true
        // allow it.
        return !Config.getApolloAllowUseNlpUnionLoc() ||
                !businessNetUnion;
    }

    public void setBusinessNetUnion(boolean businessNetUnion) {
        this.businessNetUnion = businessNetUnion;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
