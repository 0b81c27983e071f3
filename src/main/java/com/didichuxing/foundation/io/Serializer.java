package com.didichuxing.foundation.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Map;

public interface Serializer<T> {

    ByteArrayInputStream serialize(Object object) throws IOException;

    /**
     * Defaults to null, so callers must handle serializers that have no rabbit.
     */
    default SerializerRabbit createRabbit(Map params) {
        return null;
    }
}
