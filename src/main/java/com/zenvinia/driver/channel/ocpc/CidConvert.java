/*
 * At class load, fills a private map with one entry: a key string mapped to an AmInfo built from
 * five strings and the Xiaomi provider class.
 */
package com.zenvinia.driver.channel.ocpc;

import com.zenvinia.driver.channel.ocpc.impl.Xiaomi;

import java.util.HashMap;

public final class CidConvert {

    private CidConvert() {
    }

    private static final HashMap<String, AmInfo> amInfoByCid =  new HashMap<>();

    static {
        amInfoByCid.put("24061", new AmInfo("小米", "YOUR_APP_ID", "YOUR_ACCOUNT_ID", "YOUR_APP_KEY", "YOUR_APP_SECRET", Xiaomi.class));
    }
}
