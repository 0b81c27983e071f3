package com.didi.sdk.foundation.logger;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * Implementations are found through the service provider mechanism, not constructed here.
 */
@ServiceProviderInterface
public interface LoggerConfig {

    String getLogDir();

    /** Whether log lines are written; off unless the host turns it on. */
    default boolean isLoggable() {
        return false;
    }

}
