package com.didi.drouter.proxy;

import com.didi.drouter.store.ClassProxy;

/** Generated-style proxy of the router registry: creates com.zenvinia.travel.psnger.drouter.ProcessOrderServiceImpl. */
public class com_zenvinia_travel_psnger_drouter_ProcessOrderServiceImpl extends ClassProxy {
    public com_zenvinia_travel_psnger_drouter_ProcessOrderServiceImpl() {
        super("com.zenvinia.travel.psnger.drouter.ProcessOrderServiceImpl");
    }
}
