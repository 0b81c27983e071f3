/*
 * Builds a one-line log description of an object by reflection. describe wraps toLogString, which
 * adds a tag, then appendFields' listing of the object's own declared fields, then the result of a
 * toString found on the superclass and invoked on the object. appendFields writes primitive and
 * String-compatible fields as name=value, recurses into non-null list items and into fields whose
 * type name contains a model package, and leaves out every other field.
 */
package com.zenvinia.onecar.business.car.log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class LogOutput {

    /**
     * Example: for a Foo with int a=1 and String b="x", this returns "[CAR-FLASH] Foo [a=1, b=x] "
     * plus the toString text, then " DESC [tap]" for the message "tap".
     */
    public static String describe(Object obj, String message) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(toLogString(obj)).append(" ");
        stringBuffer.append("DESC [").append(message).append("]");
        return stringBuffer.toString();
    }

    /*****************************************************************************
     * 输出关于事件的说明
     ****************************************************************************/
    private static String toLogString(Object obj) {
        StringBuffer msg = new StringBuffer();
        msg.append("[CAR-FLASH] ");

        // A null obj leaves only the tag, giving "[CAR-FLASH]  DESC [message]" in describe.
        if(null != obj) {
            msg = appendFields(obj,msg);
            Class clazz = obj.getClass();
            Class superClazz = clazz.getSuperclass();
            Method method = null;
            try {
                // When obj's class has no superclass, getMethod is called on null and throws; the
                // catch prints the trace and msg keeps just the fields.
                method = superClazz.getMethod("toString");
                method.setAccessible(true);
                msg.append(method.invoke(obj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return msg.toString();
    }

    private static StringBuffer appendFields(Object obj,StringBuffer sb) {
        Field[] fields = obj.getClass().getDeclaredFields();
        sb.append(obj.getClass().getSimpleName());
        sb.append(" [");
        try {
            // One exception from any field ends the loop, but the closing bracket after the catch
            // is still appended.
            for(Field otherField : fields) {
                otherField.setAccessible(true);
                Class fieldType = otherField.getType();
                Object fieldValue =  otherField.get(obj);

                // The value checks run first, so a field typed Object or CharSequence is printed
                // as a value and never walked as a list.
                if(isPrimitiveType(fieldType)||isStringType(fieldType)) {
                    sb.append(otherField.getName());
                    sb.append("=");
                    sb.append(fieldValue);
                    sb.append(", ");
                } else if(isListType(fieldType)) {
                    // Each list item is written as its own "Name [...] " block inside the outer
                    // brackets, with no separator between items.
                    List objList = (List)fieldValue;
                    if(null != objList) {
                        int size = objList.size();
                        for(int i=0;i<size;i++) {
                            Object listItem = objList.get(i);
                            if(null != listItem) {
                                appendFields(listItem,sb);
                            }
                        }
                    }
                } else if(isCarModelType(fieldType)){
                    if(null != fieldValue) {
                        appendFields(fieldValue,sb);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cuts the last two characters when they are the trailing ", " left by a value field
        // printed last.
        if(null != fields && fields.length > 0 && sb.length() >= 2
                && ", ".equals(sb.substring(sb.length()-2)))
            sb.delete(sb.length()-2,sb.length());
        sb.append("] ");
        return sb;
    }

    private static boolean isPrimitiveType(Class<?> obj) {
        boolean result = false;
        if(obj.isPrimitive()) {
            result = true;
        }
        return result;
    }

    private static boolean isStringType(Class<?> obj) {
        boolean result = false;
        // True for String and for any supertype of it, such as Object, CharSequence or Comparable.
        if(obj.isAssignableFrom(String.class)) {
            result = true;
        }
        return result;
    }

    private static boolean isListType(Class<?> obj) {
        boolean result = false;
        // True for List, ArrayList and any supertype of either, such as Collection or Iterable.
        if(obj.isAssignableFrom(List.class) || obj.isAssignableFrom(ArrayList.class)) {
            result = true;
        }
        return result;
    }

    private static boolean isCarModelType(Class<?> obj) {
        boolean result = false;
        if(obj.getName().contains("com.didi.onecar.business.car.model")) {
            result = true;
        }
        return result;
    }

}
