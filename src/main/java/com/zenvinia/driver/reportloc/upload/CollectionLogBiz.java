/*
 * Holds the thread type that both upload tasks put on their requests. The only public constructor
 * fixes it to MAIN.
 */
package com.zenvinia.driver.reportloc.upload;

import com.didichuxing.foundation.rpc.annotation.ThreadType;

public class CollectionLogBiz {

    /**
     * Defines protocol thread
     */
    final ThreadType threadType;

    public CollectionLogBiz() {
        this(ThreadType.MAIN);
    }

    private CollectionLogBiz(ThreadType threadType) {
        this.threadType = threadType;
    }

}
