/*
 * Reads int fields and calls int-returning methods by name through reflection. Any lookup, access,
 * cast or call failure gives back a default that the caller supplies. invokeInt is the one
 * multi-step path: getParamTypes turns the argument values into parameter types, findMethod looks
 * up a public method with exactly those types, and the method is then invoked. None of the public
 * methods throw, and only getStaticInt prints what went wrong.
 */
package com.didi.mapbizinterface.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具类
 */
public class ReflectUtils {

    /**
     * getField finds only public fields, inherited ones included, and getInt(null) reads a static
     * field, so receiver is ignored. A missing, non-public, instance or long/float/double field
     * prints the stack trace and returns defaultValue.
     */
    public static int getStaticInt(final Class<?> cls,final Object receiver,final String fieldName,final int defaultValue){
        int result = defaultValue;
        try {
            result =  cls.getField(fieldName).getInt(null);

        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }


    public static int getFieldInt(final Class<?> cls,final Object receiver,final String fieldName,final int defaultValue){
        int result = defaultValue;
        try {
            // getDeclaredField sees fields of any access but only those declared on cls itself,
            // not on its superclasses. setAccessible lets a private one be read, and any failure
            // silently keeps defaultValue.
            final Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            result =  field.getInt(receiver);
        }catch (Exception e){
        }

        return result;
    }


    /**
     * Boolean, Integer and Long arguments become boolean, int and long, other classes stay as they
     * are, and a null argument becomes Object. So (5, "a") looks for (int, String), and a method
     * declared with an Integer, short or double parameter is never matched. A null or empty array
     * gives null.
     */
    private static Class<?>[] getParamTypes(Object... values) {
        Class<?>[] params = null;
        if (values == null || values.length <= 0) {
        } else {
            final int count = values.length;
            params = new Class<?>[values.length];
            if (count > 0) {
                for (int i = 0; i != count; ++i) {
                    final Object value = values[i];
                    if (value != null) {
                        Class<?> type = value.getClass();
                        if (type == Boolean.class) {
                            params[i] = boolean.class;
                        } else if (type == Integer.class) {
                            params[i] = int.class;
                        } else if (type == Long.class) {
                            params[i] = long.class;
                        } else {
                            params[i] = type;
                        }
                    } else {
                        params[i] = Object.class;
                    }
                }
            }
        }
        return params;
    }

    private static Method findMethod(final Class<?> cls, final String name, final Object... parameterValues) {
        Method method = null;
        try {
            final Class<?>[] parameterTypes = getParamTypes(parameterValues);
            // A null type list becomes an empty array, so a call with no arguments looks up the
            // no-parameter overload.
            method = cls.getMethod(name, parameterTypes != null ? parameterTypes : new Class<?>[0]);
            return method;
        } catch (Exception ignored) {
            return null;
        }
    }

    public static int invokeInt(final Class<?> cls, final Object receiver, final String methodName,final int defaultValue,
                                final Object... args) {
        int val = defaultValue;
        try {
            final Method method = findMethod(cls, methodName, args);
            if (method != null) {
                // The result is cast to Integer and unboxed, so a non-int or null return throws
                // inside the try and leaves the default. A null receiver works only for static
                // methods.
                val = (Integer) method.invoke(receiver, args);
            }
        } catch (Exception ignored) {}
        return val;
    }
}
