/*
 * Partially implements NetParamsAPI. getDnsParam builds a new DnsParam on every call from a fixed
 * lookup URL, a fixed list of host names and the app key, which subclasses must supply through
 * getAppKey. The remaining interface methods stay abstract.
 */
package com.didi.sdk.netintegration.psnger;

import com.didi.sdk.netintegration.basecore.NetParamsAPI;

import selvolor.model.DnsParam;

import java.util.Arrays;
import java.util.List;

public abstract class PsngerNetParamsAPI implements NetParamsAPI {

    @Override
    public DnsParam getDnsParam() {
        // Arrays.asList returns a fixed-size list, so code that later adds to dnsParam.hostList
        // gets UnsupportedOperationException. To change the set of hosts, edit this literal.
        List list = Arrays.asList(
            "api.ridehail.example",
            "api.carhire.example",
            "common.ridehail.example",
            "conf.ridehail.example",
            "daijia.quickride.example",
            "epassport.ridehail.example",
            "notice.ridehail.example",
            "pay.ridehail.example",
            "smsgw.mobility-tech.example",
            "as.mobility-tech.example",
            "bus.mobility-tech.example",
            "omgup.mobility-tech.example",
            "poi.map.mobility-tech.example",
            "map.ridehail.example",
            "mpx.mobility-tech.example",
            "msggate.mobility-tech.example",
            "api.map.ridehail.example",
            "lion.carpool.example",
            "api.carpool.example",
            "yun-hl.3g.qq.com",
            "ct.mobility-tech.example",
            "iov.mobility-tech.example",
            "sofa.ridehail.example",
            "safety.mobility-tech.example",
            "pay.carhire.example",
            "res.mobility-tech.example",
            "security.mobility-tech.example");

        DnsParam dnsParam = new DnsParam();
        dnsParam.url = "https://hd.mobility-tech.example/d?";
        dnsParam.hostList = list;
        // getAppKey is read again on each call, so the returned object carries whatever key the
        // subclass gives at that moment.
        dnsParam.appKey = getAppKey();
        return dnsParam;
    }

    public abstract String getAppKey();
}
