/*
 * Maps source-style type names to Class objects for reflective lookups: primitive keywords resolve
 * to their TYPE classes, each trailing "[]" adds one array dimension by recursion, and other names
 * go to Class.forName on the supplied loader with initialization off. resolveAll resolves a
 * sequence of names in order into an array fit for getDeclaredMethod.
 */
package com.didi.security.wireless.env.hook.utils;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class TypeResolver {

    public static Class<?> resolve(String typeName, ClassLoader loader) throws ClassNotFoundException {
        if (typeName == null || typeName.length() == 0) {
            throw new ClassNotFoundException("empty type name");
        }

        // Surrounding whitespace is dropped first; a name of only spaces gets past the empty check
        // and then throws ClassNotFoundException from Class.forName.
        String name = typeName.trim();
        Class<?> primitive = null;
        switch (name) {
            case "void":
                primitive = Void.TYPE;
                break;
            case "boolean":
                primitive = Boolean.TYPE;
                break;
            case "byte":
                primitive = Byte.TYPE;
                break;
            case "char":
                primitive = Character.TYPE;
                break;
            case "short":
                primitive = Short.TYPE;
                break;
            case "int":
                primitive = Integer.TYPE;
                break;
            case "long":
                primitive = Long.TYPE;
                break;
            case "float":
                primitive = Float.TYPE;
                break;
            case "double":
                primitive = Double.TYPE;
                break;
            default:
                break;
        }
        if (primitive != null) {
            return primitive;
        }

        // e.g. "String[]" fails here because the component must be the binary name
        // "java.lang.String[]"; "long[]" gives the component long and then long[].
        if (name.endsWith("[]")) {
            Class<?> component = resolve(name.substring(0, name.length() - 2), loader);
            // The empty array instance exists only so its class can be taken.
            return Array.newInstance(component, 0).getClass();
        }

        return Class.forName(name, false, loader);
    }

    public static Class<?>[] resolveAll(Iterable<String> typeNames, ClassLoader loader) throws ClassNotFoundException {
        // Null gives an empty parameter list; the first element that cannot be resolved throws and
        // no partial array is returned.
        if (typeNames == null) {
            return new Class<?>[0];
        }
        ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
        for (String typeName : typeNames) {
            classes.add(resolve(typeName, loader));
        }
        return classes.toArray(new Class<?>[0]);
    }
}
