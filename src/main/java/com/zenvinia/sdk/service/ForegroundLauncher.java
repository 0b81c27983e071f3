package com.zenvinia.sdk.service;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 启动前台Service相关工具类
 */
public class ForegroundLauncher {

    public static final Logger logger = LoggerFactory.getLogger("ForegroundLauncher", "main");

    /**
     * Shared by all threads; an AtomicBoolean allows a check-and-set without locking.
     */
    private static final AtomicBoolean isShow = new AtomicBoolean(false);

}
