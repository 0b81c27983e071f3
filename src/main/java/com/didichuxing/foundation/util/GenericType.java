package com.didichuxing.foundation.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Captures a generic type: either given, or read from the type argument a subclass passes to
 * GenericType (e.g. {@code new GenericType<Map<String, Object>>() {}}). Object when none is known.
 */
public class GenericType<T> {

    private final Type type;

    protected GenericType() {
        this.type = TypeResolver.resolveTypeArgument(getClass(), GenericType.class);
    }

    public GenericType(Type type) {
        this.type = type == null ? Object.class : type;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public String toString() {
        return type instanceof Class ? ((Class<?>) type).getName() : String.valueOf(type);
    }

    static boolean isConcrete(Type t) {
        return t instanceof Class || t instanceof ParameterizedType
                || t instanceof java.lang.reflect.GenericArrayType;
    }
}
