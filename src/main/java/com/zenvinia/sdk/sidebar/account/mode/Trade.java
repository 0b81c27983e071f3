/*
 * Serializable pair of a trade id and its description, both set by the constructor and left public
 * for later reads or writes.
 */
package com.zenvinia.sdk.sidebar.account.mode;

import java.io.Serializable;

public class Trade implements Serializable {

    public String tradeId;
    public String tradeDesc;

    public Trade(String id, String desc) {
        this.tradeId = id;
        this.tradeDesc = desc;
    }
}
