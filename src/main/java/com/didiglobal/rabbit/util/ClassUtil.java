/*
 * Writes a value into an object's named field by reflection, ignoring access modifiers.
 */
package com.didiglobal.rabbit.util;

import androidx.annotation.RestrictTo;

import java.lang.reflect.Field;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ClassUtil {

    public static void updateFiled(String filedName, Object instance, Object value) {
        try {
            // Only fields declared on the runtime class itself are found, not inherited ones; any
            // failure is rethrown naming the field.
            Field filed = instance.getClass().getDeclaredField(filedName);
            filed.setAccessible(true);
            filed.set(instance, value);
        } catch (Exception e) {
            throw new RuntimeException("updateFiled failed: filedName = " + filedName, e);
        }
    }
}
