/*
 * Declares the logging contract, marked @ServiceProviderInterface, with levels from verbose to
 * progress. Verbose, debug, info and warning each take a message alone, a tag and message, or a
 * tag, message and throwable. Error, fatal and notice take one or two strings. Trace and progress
 * take one string.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface LogServiceProvider {

    void logVerbose(String p);
    void logVerbose(String tag, String msg);
    void logVerbose(String tag, String msg, Throwable throwable);

    void logDebug(String p);
    void logDebug(String tag, String msg);
    void logDebug(String tag, String msg, Throwable throwable);

    void logInfo(String p);
    void logInfo(String tag, String msg);
    void logInfo(String tag, String msg, Throwable throwable);

    void logWarning(String p);
    void logWarning(String tag, String msg);
    void logWarning(String tag, String msg, Throwable throwable);

    void logError(String p);
    void logError(String tag, String msg);

    void logFatal(String p);
    /**
     * The parameter named tag is declared second here, which is the reverse of the order in
     * logError(tag, msg).
     */
    void logFatal(String p, String tag);

    void logNotice(String p);
    void logNotice(String p, String tag);

    void logTrace(String p);

    void logProgress(String p);
}
