/*
 * Static reflection helpers that read a public static int field by class name or call a named
 * method on an object's runtime class, forcing accessibility first. The typed variants differ in
 * how they handle failure: some rethrow, while others return 0, an empty string or a caller-given
 * default.
 */
package com.didichuxing.bigdata.dp.locsdk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Reflect {
    private static Object getStaticField(String className, String fieldName) throws Exception {
        Class<?> clazz = Class.forName(className);
        // getField finds public fields only, including inherited ones; for a static field, the
        // object passed to get is ignored.
        Field field = clazz.getField(fieldName);
        field.setAccessible(true);
        Object o = field.get(clazz);
        return o;
    }

    public static int getStaticIntField(String className, String fieldName) throws Exception {
        // Fails with ClassCastException unless the field holds an Integer.
        return (Integer) getStaticField(className, fieldName);
    }

    public static Object invokeMethod(Object classInstance, String methodName, Object... params) throws Exception {
        Class<?> classType = classInstance.getClass();
        Class<?>[] typeArr = new Class[params.length];
        for (int i = 0, len = params.length; i < len; i++) {
            // Parameter types come from the arguments' runtime classes, with Integer mapped to int
            // so that methods with int parameters match; other boxed types stay boxed, and a null
            // argument throws NullPointerException.
            typeArr[i] = params[i].getClass();
            if (typeArr[i] == Integer.class)
                typeArr[i] = int.class;

        }

        // 获得被调用的Method类
        Method method = classType.getDeclaredMethod(methodName, typeArr);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        return method.invoke(classInstance, params);
    }

    public static int invokeIntMethod(Object classInstance, String methodName, Object... params) throws Exception {
        Class<?> classType = classInstance.getClass();
        // getDeclaredMethod searches only the runtime class itself, not its superclasses, and here
        // it looks up a no-argument method.
        Method method = classType.getDeclaredMethod(methodName);
        if (!method.isAccessible())
            method.setAccessible(true);
        return (Integer) method.invoke(classInstance, params);
    }

    public static long invokeLongMethod(Object classInstance, String methodName) {
        long result = 0;
        Class<?> classType = classInstance.getClass();
        try {
            Method method = classType.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // The returned object must be a Long to unbox; any of the three caught exceptions
            // yields 0.
            result = (long) method.invoke(classInstance);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            result = 0;
        }

        return result;
    }

    public static String invokeStringMethod(Object classInstance, String methodName) {
        String result = "";
        Class<?> classType = classInstance.getClass();
        try {
            Method method = classType.getDeclaredMethod(methodName);
            method.setAccessible(true);
            // A failure in lookup, access or invocation yields an empty string.
            result = method.invoke(classInstance).toString();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            result = "";
        }

        return result;
    }

    //反射调用方法返回int 不会抛异常
    public static int invokeIntMethodOrDefault(Object classInstance, String methodName, int defaultValue, Object... params) {
        int result = defaultValue;
        try {
            Class<?> classType = classInstance.getClass();
            Method method = classType.getDeclaredMethod(methodName);
            if (!method.isAccessible())
                method.setAccessible(true);
            result = (int) method.invoke(classInstance, params);
        } catch (Exception e) {
            // Any exception is reported under the tag "invokeMethodReturnInt", and defaultValue is
            // returned.
            OmegaUtils.trackException(e, "invokeMethodReturnInt");
        }
        return result;
    }
}
