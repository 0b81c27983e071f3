package com.didichuxing.foundation.util;

import com.didichuxing.foundation.rpc.RpcService;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

/** Reads generic type arguments from classes and callback objects. */
public final class TypeResolver {

    private TypeResolver() {
    }

    /** The result type T of an {@link RpcService.Callback}/{@code CallbackV2} object; Object if unknown. */
    public static Type resolveCallbackType(Object callback) {
        if (callback == null) {
            return Object.class;
        }
        Type t = resolveTypeArgument(callback.getClass(), RpcService.Callback.class);
        if (t == Object.class) {
            t = resolveTypeArgument(callback.getClass(), RpcService.CallbackV2.class);
        }
        return t;
    }

    /** The first concrete type argument in the object's class hierarchy; Object if none. */
    public static Type resolveTypeParameter(Object object) {
        if (object == null) {
            return Object.class;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type i : c.getGenericInterfaces()) {
                Type t = firstArgument(i);
                if (t != null) {
                    return t;
                }
            }
            Type t = firstArgument(c.getGenericSuperclass());
            if (t != null) {
                return t;
            }
        }
        return Object.class;
    }

    /**
     * The first type argument that {@code type} (through its superclasses and interfaces) gives to
     * {@code target}, with type variables replaced by what subclasses bound them to; Object if none.
     */
    public static Type resolveTypeArgument(Class<?> type, Class<?> target) {
        Type found = search(type, target, new HashMap<TypeVariable<?>, Type>());
        return found != null && GenericType.isConcrete(found) ? found : Object.class;
    }

    private static Type search(Type t, Class<?> target, Map<TypeVariable<?>, Type> bindings) {
        Class<?> raw;
        Map<TypeVariable<?>, Type> local = new HashMap<>();
        if (t instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) t;
            raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] vars = raw.getTypeParameters();
            Type[] args = p.getActualTypeArguments();
            for (int i = 0; i < vars.length && i < args.length; i++) {
                Type a = args[i];
                if (a instanceof TypeVariable && bindings.containsKey(a)) {
                    a = bindings.get(a);
                }
                local.put(vars[i], a);
            }
            if (raw == target) {
                return vars.length > 0 ? local.get(vars[0]) : null;
            }
        } else if (t instanceof Class) {
            raw = (Class<?>) t;
            if (raw == target) {
                return null;
            }
        } else {
            return null;
        }
        if (!target.isAssignableFrom(raw)) {
            return null;
        }
        for (Type i : raw.getGenericInterfaces()) {
            Type r = search(i, target, local);
            if (r != null) {
                return r;
            }
        }
        Type sup = raw.getGenericSuperclass();
        return sup == null ? null : search(sup, target, local);
    }

    private static Type firstArgument(Type t) {
        if (t instanceof ParameterizedType) {
            Type a = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (GenericType.isConcrete(a)) {
                return a;
            }
        }
        return null;
    }

    /** The class behind a type (the raw class of a parameterized type, the array class of a generic array). */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getRawType(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        return Object.class;
    }
}
