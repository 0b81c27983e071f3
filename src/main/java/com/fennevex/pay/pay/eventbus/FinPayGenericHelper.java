/*
 * Finds the concrete class bound to a generic type parameter of a class; the event bus uses it to
 * learn a listener's data type. getTypeArgument looks first at the direct generic superclass, then
 * at the generic interfaces. If neither names the parameter, it climbs to the first supertype
 * assignable to the target and repeats.
 */
package com.fennevex.pay.pay.eventbus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class FinPayGenericHelper {

    /**
     * 找到子类泛型参数的实际类型
     *
     * @param subclass 子类
     * @param superclass 与泛型参数相关的的类, 在 subclass 或 superclass 中可以找到
     * @param position 第几个泛型参数 (从 0 开始)
     * @return 指定泛型参数的实际类型
     */
    public static Class<?> getTypeArgument(Class<?> subclass, Class<?> superclass, int position) {
        // Example: for class A implements OnEventListener<String>, the superclass step finds only
        // the plain Object class, and the interface step then matches OnEventListener<String> and
        // returns String.class.
        final Class<?> requiredType =
                getTypeArgumentFromTypes(superclass, position, subclass.getGenericSuperclass());
        if (null != requiredType) {
            return requiredType;
        }

        final Class<?> requiredInterfaceType =
                getTypeArgumentFromTypes(superclass, position, subclass.getGenericInterfaces());
        if (null != requiredInterfaceType) {
            return requiredInterfaceType;
        }

        // Recursion ends once no supertype is assignable, because each step moves one level up the
        // hierarchy.
        Class<?> assignableSuperclass = findAssignableSuperType(subclass, superclass);
        if (null == assignableSuperclass) {
            return null;
        }
        return getTypeArgument(assignableSuperclass, superclass, position);
    }

    /**
     * 在父类或实现的接口中找到可赋值给 superclass 的类型
     */
    private static Class<?> findAssignableSuperType(Class<?> subclass, Class<?> superclass) {
        Class<?> supSuperclass = null != subclass ? subclass.getSuperclass() : null;
        if (null != supSuperclass && superclass.isAssignableFrom(supSuperclass)) {
            return supSuperclass;
        }

        Class<?>[] interfaces = null != subclass ? subclass.getInterfaces() : null;
        final int count = null != interfaces ? interfaces.length : 0;
        for (int i = 0; i < count; i++) {
            if (superclass.isAssignableFrom(interfaces[i])) {
                return interfaces[i];
            }
        }

        return null;
    }

    /**
     * The first parameterized type whose raw type is assignable decides the answer. An argument
     * that is a type variable, wildcard or parameterized type gives null, and so does a position
     * out of range.
     */
    private static Class<?> getTypeArgumentFromTypes(Class<?> superclass, int position, Type... types) {
        final int count = null != types ? types.length : 0;
        for (int i = 0; i < count; i++) {
            if ((types[i] instanceof ParameterizedType)) {
                ParameterizedType parameterizedType = (ParameterizedType) types[i];
                if ((parameterizedType.getRawType() instanceof Class) &&
                        superclass.isAssignableFrom((Class<?>) parameterizedType.getRawType())) {
                    Type argumentType;
                    Type[] typeArguments = parameterizedType.getActualTypeArguments();
                    if ((position < typeArguments.length) && position >= 0) {
                        argumentType = typeArguments[position];
                        return (argumentType instanceof Class) ? (Class<?>) argumentType : null;
                    } else {
                        return null;
                    }

                }
            }
        }

        return null;
    }

}
