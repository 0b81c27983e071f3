/*
 * Bridges native toggle lookups to the Apollo SDK. getToggle decodes the key bytes with the
 * platform default charset, fetches the IToggle and wraps it in NavApolloToggle. A null key
 * returns null.
 */
package com.didi.hawiinav.core.engine.apolloNav;

import com.didi.hawiinav.swig.ApolloCallBack;
import com.didi.hawiinav.swig.ApolloToggle;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

/**
 * Apollo接口层的具体实现
 */
public class NavApolloImp extends ApolloCallBack {

    public long getLongCPtr() {
        return ApolloCallBack.getCPtr(this);
    }

    @Override
    public ApolloToggle getToggle(byte[] bArray) {

        if (bArray == null) {
            return null;
        }

        String str = new String(bArray);

        IToggle toggle = Apollo.getToggle(str);
        NavApolloToggle toggleImp = new NavApolloToggle(toggle);

        return toggleImp;
    }

}
