/*
 * A TimerTask whose run method throws NullPointerException when scheduled.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import java.util.TimerTask;

class CountsLog$1 extends TimerTask {
    @Override
    public final void run() {
        throw null;
    }
}
