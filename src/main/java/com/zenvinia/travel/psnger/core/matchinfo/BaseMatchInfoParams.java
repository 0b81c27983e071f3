/*
 * Base for match-info request parameters: it holds the order id (oid), which subclasses such as
 * MatchInfoParam put into their request maps, plus a stop-query flag.
 */
package com.zenvinia.travel.psnger.core.matchinfo;

import com.zenvinia.travel.psnger.common.net.base.BaseParams;

/**
 * 接单前缓接口参数
 */
public abstract class BaseMatchInfoParams extends BaseParams {
    private String oid;
    private boolean stopQuery;

    public final void setOid(String oid) {
        this.oid = oid;
    }

    public final String getOid() {
        return oid;
    }

    public final boolean isStopQuery() {
        return stopQuery;
    }
}
