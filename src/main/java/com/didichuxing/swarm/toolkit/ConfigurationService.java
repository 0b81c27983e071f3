package com.didichuxing.swarm.toolkit;

import java.io.IOException;
import java.io.InputStream;

public interface ConfigurationService {

    /**
     * The returned stream belongs to the caller. Opening it may fail with an IOException.
     */
    InputStream openConfigurationStream() throws IOException;

    /** The default configuration of the bundle with this symbolic name. */
    InputStream openConfiguration(String symbolicName) throws IOException;

}
