/*
 * Builds the map that InstanceStateFragment saves, by walking from a given class up its superclass
 * chain and reading each qualifying declared field of the fragment. The walk stops at
 * InstanceStateActivity or InstanceStateFragment and returns the filled map, or returns null if it
 * passes Object without meeting either.
 */
package com.didi.sdk.fastframe.view;

import android.text.TextUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

class InstanceStateUtil {

    public InstanceStateUtil() {
    }

    public static HashMap collectSavedFields(InstanceStateFragment currentFragment, Class clazz, HashMap map) {
        if (clazz == null) {
            return null;
        } else if (clazz == InstanceStateActivity.class || clazz == InstanceStateFragment.class) {
            return map;
        } else {
            Field[] fields = clazz.getDeclaredFields();
            if (fields != null && fields.length != 0) {
                Field[] fieldArray = fields;
                int count = fields.length;
                int i = 0;
                Object value;
                while (i < count) {
                    Field field = fieldArray[i];
                    if (field == null) {
                        ++i;
                        continue;
                    }
                    // Generic fields are reduced to their raw class, e.g. ArrayList<String> to
                    // ArrayList; type variables and generic arrays are not Class objects and are
                    // skipped.
                    Type type = field.getGenericType();
                    if (type instanceof ParameterizedType) {
                        type = ((ParameterizedType) type).getRawType();
                    }
                    Class tClass;
                    if (type instanceof Class) {
                        tClass = (Class) type;
                    } else {
                        ++i;
                        continue;
                    }

                    String key = null;
                    if (!field.isAnnotationPresent(SavedInstance.class)) {
                        ++i;
                        continue;
                    }
                    // Non-Serializable types pass only as the five primitives int, long, double,
                    // float and boolean, whose simple names match; char, short and byte are
                    // skipped. Boxed types are Serializable and never reach this test.
                    if (!Serializable.class.isAssignableFrom(tClass)) {
                        String typeString = tClass.getSimpleName();
                        if (!typeString.equals("int") && !typeString.equals("java.lang.Integer") && !typeString.equals("long") && !typeString.equals("java.lang.Long") && !typeString.equals("double") && !typeString.equals("java.lang.Double") && !typeString.equals("float") && !typeString.equals("java.lang.Float") && !typeString.equals("boolean") && !typeString.equals("java.lang.Boolean")) {
                            ++i;
                            continue;
                        }
                    }

                    Type savedFieldType = field.getGenericType();
                    if (savedFieldType instanceof ParameterizedType) {
                        savedFieldType = ((ParameterizedType) savedFieldType).getRawType();
                    }

                    // Serializable fields get the type part "java.io.Serializable"; primitives get
                    // the Class text, which for int.class is "int", so int count in com.x.A
                    // becomes "com.x.A|count|int". Keying by declaring class keeps a shadowed
                    // superclass field separate.
                    if (savedFieldType instanceof Class && Serializable.class.isAssignableFrom((Class) savedFieldType)) {
                        key = clazz.getName() + "|" + field.getName() + "|" + "java.io.Serializable";
                    } else {
                        key = clazz.getName() + "|" + field.getName() + "|" + savedFieldType;
                    }
                    field.setAccessible(true);
                    // Read from the fragment instance; an access failure yields null, and null
                    // values are not stored, so such a field keeps its default after restore.
                    try {
                        value = field.get(currentFragment);
                    } catch (IllegalAccessException e) {
                        value = null;
                    }

                    field.setAccessible(false);
                    if (!TextUtils.isEmpty(key) && value != null) {
                        map.put(key, value);
                    }

                    ++i;
                }

                return collectSavedFields(currentFragment, clazz.getSuperclass(), map);
            } else {
                return collectSavedFields(currentFragment, clazz.getSuperclass(), map);
            }
        }
    }
}
