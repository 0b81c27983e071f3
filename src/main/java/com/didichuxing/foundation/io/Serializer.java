/*
 * Contract for turning an object into a readable stream, with an optional factory for a rabbit
 * built from params.
 */
package com.didichuxing.foundation.io;

import java.io.InputStream;
import java.io.IOException;
import java.util.Map;

public interface Serializer<T> {

    InputStream serialize(Object object) throws IOException;

    /**
     * The default returns null, so callers must handle serializers that supply no rabbit.
     */
    default SerializerRabbit createRabbit(Map params) {
        return null;
    }
}
