package com.didi.onehybrid.api.wrapper;

/** Sets a new storage quota for a page. The platform object it stands for is {@link #getOriginEntity()}. */
public interface IQuotaUpdater extends IOrigin {
    void updateQuota(long newQuota);
}
