package com.didi.soda.protection.strategy.interceptor

public interface ICrashInterceptor {

    /**
     * Returns a Boolean telling the caller whether the crash was intercepted.
     */
    fun interceptCrash(thread: Thread, throwable: Throwable): Boolean

}
