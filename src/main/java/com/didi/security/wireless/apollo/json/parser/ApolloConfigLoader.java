/*
 * Turns JSON text fetched through ApolloUtils.getString into config objects, either through a
 * parser object or by reflectively filling a new instance's fields. The reflective path walks the
 * class and its superclasses, converts each value to its field's type with convertValue, and
 * merges String[] fields with mergeStringArrayWithRemove using a companion "<name>Remove" key.
 * Errors are logged and fall back to defaults or leave fields untouched. Failing to instantiate
 * the config class is the one error that is thrown.
 */
package com.didi.security.wireless.apollo.json.parser;

import com.didi.security.LogUtils;
import com.didi.security.utils.ApolloUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApolloConfigLoader {

    /**
     * Null, empty and whitespace-only values are dropped. The set keeps first-seen order, so
     * re-adding a duplicate does not move it.
     */
    public static void addTrimmed(LinkedHashSet<String> set, String value) {
        if (value == null) {
            return;
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        set.add(trimmed);
    }

    /**
     * A null result means "leave the field as is": this happens for JSON null, a null type, or a
     * type other than boolean, int, long, double or String. Unparseable text lands in the catch
     * and yields the default, e.g. "abc" for an int field keeps the current value.
     */
    public static Object convertValue(Object value, Class<?> fieldType, Object defaultValue) {
        try {
            if (value == JSONObject.NULL || fieldType == null) {
                return null;
            }

            if (fieldType == boolean.class || fieldType == Boolean.class) {
                if (value instanceof Boolean) {
                    return value;
                }
                if (value instanceof String) {
                    String text = ((String) value).trim();
                    if ("true".equalsIgnoreCase(text)) {
                        return Boolean.TRUE;
                    }
                    if ("false".equalsIgnoreCase(text)) {
                        return Boolean.FALSE;
                    }
                }
                return defaultValue;
            }

            if (fieldType == int.class || fieldType == Integer.class) {
                if (value instanceof Number) {
                    // Numbers are narrowed without a range check, so 3.9 becomes 3 and a long
                    // beyond int range wraps.
                    return ((Number) value).intValue();
                }
                if (value instanceof String) {
                    String text = ((String) value).trim();
                    if (text.isEmpty()) {
                        return defaultValue;
                    }
                    return Integer.parseInt(text);
                }
                return defaultValue;
            }

            if (fieldType == long.class || fieldType == Long.class) {
                if (value instanceof Number) {
                    return ((Number) value).longValue();
                }
                if (value instanceof String) {
                    String text = ((String) value).trim();
                    if (text.isEmpty()) {
                        return defaultValue;
                    }
                    return Long.parseLong(text);
                }
                return defaultValue;
            }

            if (fieldType == double.class || fieldType == Double.class) {
                if (value instanceof Number) {
                    return ((Number) value).doubleValue();
                }
                if (value instanceof String) {
                    String text = ((String) value).trim();
                    if (text.isEmpty()) {
                        return defaultValue;
                    }
                    return Double.parseDouble(text);
                }
                return defaultValue;
            }

            if (fieldType == String.class) {
                // Any JSON value is turned into text here, so the number 5 becomes "5" and a
                // nested object becomes its JSON text; blank text keeps the default.
                String text = String.valueOf(value).trim();
                if (text.isEmpty()) {
                    return defaultValue;
                }
                return text;
            }

            return null;
        } catch (Throwable t) {
            LogUtils.logInfo("convertValue error, type=" + fieldType + ", value=" + value);
            return defaultValue;
        }
    }

    /**
     * Visits declared fields from the runtime class up to, but not including, Object, and skips
     * static and final fields. The per-field try means one bad field is logged while the remaining
     * fields still load.
     */
    public static void fillObject(Object target, JSONObject json) {
        if (target == null) {
            return;
        }

        Class<?> clazz = target.getClass();
        while (clazz != null && clazz != Object.class) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                try {
                    int mod = field.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isFinal(mod)) {
                        continue;
                    }

                    field.setAccessible(true);
                    String fieldName = field.getName();
                    Class<?> fieldType = field.getType();

                    // String[] fields are handled before the has-check because they may appear
                    // only as the "<name>Remove" key. For example, {"filterRemove":"java."} drops
                    // that entry without any "filter" key.
                    if (fieldType == String[].class) {
                        Object added = json.opt(fieldName);
                        Object removed = json.opt(fieldName + "Remove");
                        if (added != null || removed != null) {
                            String[] current = (String[]) field.get(target);
                            String[] merged = mergeStringArrayWithRemove(added, removed, current);
                            field.set(target, merged);
                        }
                        continue;
                    }

                    if (!json.has(fieldName)) {
                        continue;
                    }

                    Object value = json.opt(fieldName);
                    if (value == null || value == JSONObject.NULL) {
                        continue;
                    }

                    // The current field value is the default, so a value that fails to convert
                    // leaves the field unchanged, as does a null result.
                    Object defVal = field.get(target);
                    Object convertValue = convertValue(value, fieldType, defVal);
                    if (convertValue != null) {
                        field.set(target, convertValue);
                    }
                } catch (Throwable t) {
                    LogUtils.logInfo("fillObject field error, field=" + field.getName() + ", msg=" + t.getMessage());
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    /**
     * Builds current, then additions, then removals, so a value both added and removed ends up
     * removed. For example, current [a,b] with added "c" and removed "a" gives [b,c]. An empty
     * result returns current, so removing every entry leaves the field as it was.
     */
    public static String[] mergeStringArrayWithRemove(Object added, Object removed, String[] current) {
        try {
            LinkedHashSet<String> set = new LinkedHashSet<String>();
            if (current != null) {
                for (String value : current) {
                    addTrimmed(set, value);
                }
            }

            LinkedHashSet<String> addSet = parseStringSet(added);
            if (!addSet.isEmpty()) {
                set.addAll(addSet);
            }

            LinkedHashSet<String> removeSet = parseStringSet(removed);
            if (!removeSet.isEmpty()) {
                for (String value : removeSet) {
                    set.remove(value);
                }
            }

            if (set.isEmpty()) {
                return current;
            }
            return set.toArray(new String[0]);
        } catch (Throwable t) {
            LogUtils.logInfo("mergeStringArrayWithRemove error: " + t.getMessage());
            return current;
        }
    }

    /**
     * Accepts a JSONArray or a comma-separated string; any other type gives an empty set. For
     * example, " a, b,,a " yields [a, b].
     */
    public static LinkedHashSet<String> parseStringSet(Object value) {
        LinkedHashSet<String> set = new LinkedHashSet<String>();
        if (value == null || value == JSONObject.NULL) {
            return set;
        }
        try {
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                for (int i = 0; i < array.length(); i++) {
                    addTrimmed(set, array.optString(i, null));
                }
            } else if (value instanceof String) {
                String raw = ((String) value).trim();
                if (raw.isEmpty()) {
                    return set;
                }
                String[] parts = raw.split(",");
                for (String part : parts) {
                    addTrimmed(set, part);
                }
            }
        } catch (Throwable t) {
            LogUtils.logInfo("parseStringSet error: " + t.getMessage());
        }
        return set;
    }

    /**
     * Missing or blank stored text returns the parser's defaultConfig without calling parse, and a
     * parse exception is logged and returns it as well. A null parser yields null.
     */
    public static <T> T loadByParser(
            String namespace,
            String key,
            ApolloConfigParser<T> parser) {
        if (parser == null) {
            return null;
        }

        String json = ApolloUtils.getString(namespace, key, null);
        if (json == null || json.trim().isEmpty()) {
            return parser.defaultConfig();
        }

        try {
            return parser.parse(json);
        } catch (Throwable t) {
            LogUtils.logInfo("loadByParser error, namespace=" + namespace + ", key=" + key + ", msg=" + t.getMessage());
            return parser.defaultConfig();
        }
    }

    /**
     * newInstance needs an accessible no-arg constructor. Missing text returns that fresh instance
     * with its field defaults, and a JSON syntax error is logged and returns it too.
     */
    public static <T> T loadByReflection(String namespace, String key, Class<T> configClass) {
        T config;
        try {
            config = configClass.newInstance();
        } catch (Throwable t) {
            throw new RuntimeException("new config instance failed: " + configClass, t);
        }

        String json = ApolloUtils.getString(namespace, key, null);
        if (json == null || json.trim().isEmpty()) {
            return config;
        }

        try {
            JSONObject object = new JSONObject(json);
            fillObject(config, object);
        } catch (Throwable t) {
            LogUtils.logInfo("ApolloConfigLoader load error, namespace=" + namespace + ", key=" + key + ", msg=" + t.getMessage());
        }
        return config;
    }
}
