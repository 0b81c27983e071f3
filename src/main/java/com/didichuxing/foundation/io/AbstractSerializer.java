package com.didichuxing.foundation.io;

import com.didichuxing.foundation.util.GenericType;

import java.lang.reflect.Type;
import java.util.Map;

/** Base of the serializers: carries the value type and, optionally, a body-building rabbit. */
public abstract class AbstractSerializer<T> extends GenericType<T> implements Serializer<T> {

    public AbstractSerializer() {
        super();
    }

    public AbstractSerializer(Type type) {
        super(type);
    }

    /** A body builder over params, or null when this serializer has none. */
    public SerializerRabbit createSerializerRabbit(Map params) {
        return null;
    }

    @Override
    public SerializerRabbit createRabbit(Map params) {
        return createSerializerRabbit(params);
    }
}
