/*
 * Contract for looking up a configuration value by its key, returned as a plain Object that
 * callers must cast themselves.
 */
package com.garvilix.prism.monitor.handler;

public interface IPrismApolloService {
    Object getConfig(String configKey);
}
