/*
 * Base for deserializers that carry a target type through GenericType and a read-only map of
 * string options, which is empty unless a constructor is given one.
 */
package com.didichuxing.foundation.io;

import com.didichuxing.foundation.util.GenericType;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

public abstract class AbstractDeserializer<T> extends GenericType<T>
        implements Deserializer<T> {

    public final Map<String, String> options;

    public AbstractDeserializer() {
        super();
        this.options = Collections.emptyMap();
    }

    public AbstractDeserializer(Type type) {
        this(type, Collections.<String, String>emptyMap());
    }

    public AbstractDeserializer(Type type, Map<String, String> options) {
        super(type);
        // Wrapped so this field cannot be used to change the map; a null options map throws
        // NullPointerException here.
        this.options = Collections.unmodifiableMap(options);
    }
}
