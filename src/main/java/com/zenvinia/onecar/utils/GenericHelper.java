/*
 * Finds the Class given as a type argument where a class extends or implements a generic type
 * assignable to target. getGenericArgument checks the generic superclass first, then the generic
 * interfaces, running findTypeArgument over each. If neither yields a Class, it moves to the first
 * parent assignable to target via findAssignableParent and repeats. For class A extends
 * ResponseListener<B>, asking with ResponseListener and index 0 returns B.
 */
package com.zenvinia.onecar.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericHelper {

    /**
     * argIndex counts the type arguments of the first matching parameterized supertype, which may
     * be a subtype of target rather than target itself.
     */
    public static Class<? extends Object> getGenericArgument(Class clazz, Class target, int argIndex) {
        if (clazz == null){
            return null;
        }


        Type type = clazz.getGenericSuperclass();
        Type[] types = new Type[1];
        types[0] = type;

        Class<? extends Object> result = findTypeArgument(target, argIndex, types);

        if (result != null) {
            return result;
        } else {
            types = clazz.getGenericInterfaces();
            result = findTypeArgument(target, argIndex, types);
            if (result != null) {
                return result;
            }
            // Recursion ends because each step moves up the hierarchy, and a null class, reached
            // when no parent is assignable, returns null.
            return getGenericArgument(findAssignableParent(clazz, target), target, argIndex);
        }
    }

    private static Class<? extends Object> findAssignableParent(Class clazz, Class target) {
        Class superClass;
        if (clazz != null){
            superClass = clazz.getSuperclass();
        }else {
            superClass = null;
        }
        // The superclass wins over interfaces; among interfaces, the first in declaration order
        // that is assignable to target is chosen.
        if ((superClass != null) && (target.isAssignableFrom(superClass))){
            return superClass;
        }
        Class[] interfaceClazzs;
        if (clazz != null){
            interfaceClazzs = clazz.getInterfaces();
        }else {
            interfaceClazzs = null;
        }

        int count = (interfaceClazzs != null) ? interfaceClazzs.length : 0;

        for (int i = 0; i < count; ++i) {
            if (target.isAssignableFrom(interfaceClazzs[i])) {
                return interfaceClazzs[i];
            }
        }
        return null;
    }
    private static Class findTypeArgument(Class target, int argIndex, Type[] types) {
        int count = (types != null) ? types.length : 0;
        for (int i = 0; i < count; ++i) {
            Type type = types[i];
            if (!(type instanceof ParameterizedType)) {

            } else {
                ParameterizedType pt = (ParameterizedType) type;
                if (!(pt.getRawType() instanceof Class)) {

                } else {
                    if (!target.isAssignableFrom((Class) pt.getRawType())) {

                    } else {
                        Type[] types1 = pt.getActualTypeArguments();
                        // The first parameterized type whose raw class fits target decides the
                        // result. An index out of range, or an argument that is a type variable,
                        // wildcard or parameterized type, gives null without checking the
                        // remaining types.
                        if ((argIndex >= types1.length) || (argIndex < 0) || (!(types1[argIndex] instanceof Class)))
                            return null;
                        return (Class) types1[argIndex];

                    }
                }
            }
        }
        return null;
    }
}
