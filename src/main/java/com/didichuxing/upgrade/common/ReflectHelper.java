/*
 * Looks up a public static method by name, runs it through reflection, and prints and swallows any
 * error.
 */
package com.didichuxing.upgrade.common;

import java.lang.reflect.Method;

/**
 * 反射工具
 *
 */
public class ReflectHelper {

    /**
     * getMethod finds only public methods, inherited ones included, and the null receiver makes it
     * a static call. Null comes back when classType is null, when lookup or invocation fails, or
     * when the method returns null or void, so callers cannot tell these cases apart.
     */
    public static Object invokeStaticMethod(Class<?> classType, String methodName,
            Class[] argsClass,
            Object[] arguments) {
        Method method = null;
        if (classType != null) {
            try {
                method = classType.getMethod(methodName, argsClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (method != null) {
            method.setAccessible(true);
            try {
                return method.invoke(null, arguments);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
