package com.didi.onehybrid.api.wrapper;

/** Answers a page's prompt(). The platform object it stands for is {@link #getOriginEntity()}. */
public interface IJsPromptResult extends IOrigin {
    void confirm(String result);
}
