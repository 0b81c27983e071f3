/*
 * Releases the native detection SDK. finish posts this task to the algorithm handler.
 */
package com.didi.safety.onesdk.manager;

import com.didichuxing.alphaonesdk.AlphaOnesdk;

class DetectProcess$9 implements Runnable
{
    
    public DetectProcess$9() {
    }

    @Override
    public void run() {
        AlphaOnesdk.getInstance().unInit();
    }
}
