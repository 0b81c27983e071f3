/*
 * Callbacks a provider implements to run code just before and just after module loading, given the
 * application context.
 */
package com.didi.sdk.app.delegate;

import android.content.Context;

public interface LoadModuleListener {

    //swarm框架裂开始加载module之前调用此方法
    void beforeLoad(Context appContext);
    //swarm框架裂开始加载module之后调用此方法
    void afterLoad(Context appContext);
}
