/*
 * Base for objects that hold a params map and produce serialized output on demand: load prepares
 * the data, while getLength and openStream expose it.
 */
package com.didichuxing.foundation.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public abstract class SerializerRabbit {

    public final Map params;

    public SerializerRabbit(Map params) {
        // The caller's map is stored as given, not copied.
        this.params = params;
    }

    public abstract void load() throws IOException;

    public abstract long getLength() throws IOException;

    public abstract ByteArrayInputStream openStream() throws IOException;
}
