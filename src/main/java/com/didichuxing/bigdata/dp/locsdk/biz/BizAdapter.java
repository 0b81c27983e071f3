/*
 * Contract for registering biz-state listeners and attaching an Android Context.
 */
package com.didichuxing.bigdata.dp.locsdk.biz;

import android.content.Context;

interface BizAdapter {

    void addStateListener(BizStateListener listener);

    void attach(Context context);

}
