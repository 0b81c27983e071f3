package com.didi.onehybrid.api.wrapper;

/** Why the page's render process ended. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IRenderProcessGoneDetail extends IOrigin {
    boolean didCrash();

    int rendererPriorityAtExit();
}
