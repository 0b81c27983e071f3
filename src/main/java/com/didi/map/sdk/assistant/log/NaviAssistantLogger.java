/*
 * Logging facade that picks a NaviAssistantLogProvider through the service loader once, inside its
 * lazily created singleton, and forwards log2sd calls to that provider.
 */
package com.didi.map.sdk.assistant.log;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

/**
 * 语音助手日志工具
 */
public class NaviAssistantLogger {

    public NaviAssistantLogProvider logProvider;

    public NaviAssistantLogger() {
        Iterator<NaviAssistantLogProvider> iterator = ServiceLoader.load(NaviAssistantLogProvider.class).iterator();

        //保留最后加载到的一个
        while (iterator.hasNext()) {
            logProvider = iterator.next();
        }
    }

    /**
     * The holder defers building the instance until getInstance first runs, and class
     * initialization builds it exactly once.
     */
    public static final class SingletonHolder {
        public static final NaviAssistantLogger instance = new NaviAssistantLogger();
    }

    public static NaviAssistantLogger getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 输出到日志文件
     *
     * @param tag
     * @param content
     */
    public void log2sd(String tag, String content) {
        if (logProvider != null) {
            logProvider.log2sd(tag, content);
        }
    }
}
