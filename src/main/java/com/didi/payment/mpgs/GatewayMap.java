/*
 * Stores nested JSON-like data in an insertion-ordered map whose put, get, containsKey and remove
 * accept dotted key paths with bracketed list indexes. put walks every segment but the last,
 * creating missing maps and lists through getPropertyMapFrom and getDestinationMap, and then
 * stores the value in the innermost map. get, containsKey and remove resolve the same kind of path
 * through findLastMapInKeyPath and create nothing. An empty index "[]" means append when writing
 * and the last element when reading. normalize rebuilds a map and its nested lists as GatewayMaps
 * and turns unknown value types into strings.
 */
package com.didi.payment.mpgs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Map whose keys may be dotted paths with optional array indexes, e.g. "a.b[0].c".
 */
public class GatewayMap extends LinkedHashMap<String, Object> {

    // Matches "name[index]" or "name[]"
    private static final Pattern arrayIndexPattern = Pattern.compile("(.*)\\[(.*)\\]");

    public GatewayMap(int i, float v) {
        super(i, v);
    }

    public GatewayMap(int i) {
        super(i);
    }

    public GatewayMap() {
        super();
    }

    public GatewayMap(Map<String, Object> m) {
        super(m);
    }

    public GatewayMap(String m) {
        super();
        Map<String, Object> map;
        // Nested JSON objects stay as the map objects Gson creates; only the top level is copied
        // into this map.
        map = new Gson().fromJson(m, new TypeToken<Map<? extends String, ? extends Object>>() {
        }.getType());

        this.putAll(map);
    }


    public GatewayMap(String k, Object v) {
        super();
        // Goes through put, so a dotted k builds the nested structure at once: ("a.b", 1) gives
        // {a={b=1}}.
        this.set(k, v);
    }


    @Override
    public Object put(String key, Object value) {
        // For example, "a.b[0].c" splits into "a", "b[0]" and "c"; every segment except the last
        // names a container to walk into or create.
        String[] keys = key.split("\\.");
        Map<String, Object> extra = this;
        if (keys.length > 1) {
            for (int i = 0; i < keys.length - 1; i++) {
                if (keys[i].contains("[")) {
                    // A bracketed segment selects or creates a map inside a list. For "a.b[0].c" =
                    // 5 on an empty map, "a" first becomes a new map, then "b[0]" creates list b
                    // holding a new map at 0, and "c" is stored there, giving {a={b=[{c=5}]}}.
                    extra = this.getDestinationMap(keys[i], extra, i == (keys.length - 1));
                } else {
                    // A plain segment descends into a nested map, or creates one; an existing
                    // non-map value there makes this throw.
                    extra = this.getPropertyMapFrom(keys[i], extra);
                }
            }
        } else if (key.contains("[")) {
            Matcher m = arrayIndexPattern.matcher(key);
            if (m.matches()) {
                return this.putListElement(m.group(1), m.group(2), value);
            }
        }

        // Only a key with no dot reaches here with extra unchanged, and it is stored as written,
        // including a bracketed key the pattern did not match.
        if (extra == this) {
            return super.put(key, value);
        }
        // A map stored below the top level is copied into a new GatewayMap, so entries the caller
        // adds to or removes from its own map afterwards do not show up here; nested values are
        // still shared.
        if (value instanceof Map) {
            Map<String, Object> clone = new GatewayMap();
            clone.putAll((Map<String, Object>) value);
            value = clone;
            return extra.put(keys[keys.length - 1], value);
        } else {
            return extra.put(keys[keys.length - 1], value);
        }
    }

    /**
     * Reads or creates the list under property in this map only, using super so the key is not
     * parsed again. An empty index appends and returns null. An index below the size replaces the
     * element and returns the old one. An index equal to the size appends, and a larger one makes
     * List.add throw IndexOutOfBoundsException: on [x, y], "2" appends and "5" throws.
     */
    private Object putListElement(String property, String index, Object value) {
        List<Object> array = new ArrayList<>();
        if (super.containsKey(property)) {
            Object existing = super.get(property);
            if (!(existing instanceof List)) {
                throw new IllegalArgumentException("Property '" + property + "' is not an array");
            }
            array = (List<Object>) existing;
        } else {
            super.put(property, array);
        }
        if ("".equals(index)) {
            array.add(value);
            return null;
        }
        int i = Integer.parseInt(index);
        if (i < array.size()) {
            return array.set(i, value);
        }
        array.add(i, value);
        return null;
    }

    /**
     * Chaining form of put that returns this map, e.g. new GatewayMap().set("a", 1).set("b.c", 2).
     */
    public GatewayMap set(String k, Object v) {
        this.put(k, v);
        return this;
    }

    @Override
    public Object get(Object _key) {

        String key = (String) _key;

        String[] keys = key.split("\\.");
        // Without a dot, the key is either a plain top-level key or "name[index]"; an empty index
        // reads the last element, so "list[]" on [a, b] returns b.
        if (keys.length <= 1) {
            Matcher m = arrayIndexPattern.matcher(keys[0]);
            if (m.matches()) {
                String property = m.group(1);
                Object value = super.get(property);
                if (value instanceof List) {
                    List array = ((List) value);
                    Integer index = array.size() - 1;
                    if (!"".equals(m.group(2))) {
                        index = Integer.parseInt(m.group(2));
                    }
                    return array.get(index);
                } else {
                    // An absent property also lands here, because null is not a List.
                    throw new IllegalArgumentException("Property '" + property + "' is not an array");
                }
            } else {
                return super.get(keys[0]);
            }
        }
        // For a dotted key, every segment but the last is resolved by findLastMapInKeyPath, and
        // the last segment is then read as a plain key from that map.
        return findLastMapInKeyPath(key).get(keys[keys.length - 1]);
    }

    @Override
    public boolean containsKey(Object _key) {

        String key = (String) _key;

        String[] keys = key.split("\\.");
        if (keys.length <= 1) {
            Matcher m = arrayIndexPattern.matcher(keys[0]);
            if (m.matches()) {
                String property = m.group(1);
                Object value = super.get(property);
                if (value instanceof List) {
                    List array = ((List) value);
                    Integer index = array.size() - 1;
                    if (!"".equals(m.group(2))) {
                        index = Integer.parseInt(m.group(2));
                    }
                    // An index counts as present only when it lies in 0..size-1; "list[]" on an
                    // empty list gives index -1 and so false.
                    return (index >= 0 && index < array.size());
                } else {
                    throw new IllegalArgumentException("Property '" + property + "' is not an array");
                }
            } else {
                return super.containsKey(keys[0]);
            }
        }
        Map<String, Object> map = findLastMapInKeyPath(key);
        // A missing intermediate container yields null, which reads as absent.
        if (map == null) {
            return false;
        }
        return map.containsKey(keys[keys.length - 1]);
    }

    @Override
    public Object remove(Object _key) {
        String key = (String) _key;

        String[] keys = key.split("\\.");
        if (keys.length <= 1) {
            Matcher m = arrayIndexPattern.matcher(keys[0]);
            if (m.matches()) {
                String property = m.group(1);
                Object value = super.get(property);
                if (value instanceof List) {
                    List array = ((List) value);
                    Integer index = array.size() - 1;
                    if (!"".equals(m.group(2))) {
                        index = Integer.parseInt(m.group(2));
                    }
                    // intValue selects List.remove(int), which removes by position; passing the
                    // Integer would call remove(Object) and search for an equal element instead.
                    return array.remove(index.intValue());
                } else {
                    throw new IllegalArgumentException("Property '" + property + "' is not an array");
                }
            } else {
                return super.remove(keys[0]);
            }
        }

        return findLastMapInKeyPath(key).remove(keys[keys.length - 1]);
    }

    /**
     * Walks every segment except the last and creates nothing. A null extra means the walk is
     * still at this map, so lookups use super.get to avoid parsing the key again. A bracketed
     * segment picks a list element (the last one for "[]"), and a plain segment picks a nested
     * map; the result is the map that should hold the final segment.
     */
    private Map<String, Object> findLastMapInKeyPath(String _key) {
        String[] keys = _key.split("\\.");
        Map<String, Object> extra = null;
        for (int i = 0; i <= keys.length - 2; i++) {
            Matcher m = arrayIndexPattern.matcher(keys[i]);
            String key = keys[i];
            if (m.matches()) {
                String property = m.group(1);
                Object value;
                if (extra == null) {
                    value = super.get(property);
                } else {
                    value = extra.get(property);
                }
                if (value instanceof List) {
                    List array = ((List) value);
                    Integer index = array.size() - 1;
                    if (!"".equals(m.group(2))) {
                        index = Integer.parseInt(m.group(2));
                    }
                    extra = (Map<String, Object>) array.get(index);
                } else {
                    throw new IllegalArgumentException("Property '" + property + "' is not an array");
                }
            } else {
                if (extra == null) {
                    extra = (Map<String, Object>) super.get(key);
                } else {
                    extra = (Map<String, Object>) extra.get(key);
                }
            }
        }
        return extra;
    }

    private Map<String, Object> getDestinationMap(String key, Map<String, Object> extra, boolean last) {
        Matcher m = arrayIndexPattern.matcher(key);
        if (m.matches()) {
            Integer arrayIndex = null;
            String property = m.group(1);
            if (!"".equals(m.group(2))) {
                arrayIndex = Integer.parseInt(m.group(2));
            }
            extra = this.findOrAddToList(extra, property, arrayIndex, last);
        }
        return extra;
    }

    /**
     * Gets or creates the list under property, then returns the map at arrayIndex when one exists
     * there. Otherwise a new map is inserted at that index, or appended when the index is null. So
     * "b[]" always appends a fresh element, while "b[0]" reuses element 0 once it exists.
     */
    private Map<String, Object> findOrAddToList(Map<String, Object> map, String property, Integer arrayIndex, boolean last) {
        List<Map<String, Object>> array = new ArrayList<>();
        if (map.containsKey(property)) {
            Object value = map.get(property);
            if (value instanceof List) {
                array = (List) value;
            } else {
                throw new IllegalArgumentException("Property '" + property + "' is not an array");
            }
        } else {
            map.put(property, array);
        }

        Map<String, Object> result = null;
        if (arrayIndex != null && array.size() > arrayIndex) {
            result = array.get(arrayIndex);
        }

        if (result == null) {
            result = new LinkedHashMap<>();
            if (arrayIndex == null) {
                array.add(result);
            } else {
                array.add(arrayIndex, result);
            }
        }

        return result;
    }

    /**
     * Creates an empty map under property on first use; an existing value that is not a map
     * throws, e.g. set("a", 1) followed by set("a.b", 2).
     */
    private Map<String, Object> getPropertyMapFrom(String property, Map<String, Object> extra) {
        if (!extra.containsKey(property)) {
            extra.put(property, new LinkedHashMap<>());
        }
        Object object = extra.get(property);
        if (object instanceof Map) {
            return (Map<String, Object>) object;
        } else {
            throw new IllegalArgumentException("cannot change nested property to map");
        }
    }

    /**
     * Rebuilds map deeply: nested maps become GatewayMaps, lists are rebuilt element by element,
     * nulls, strings, numbers and booleans are kept, and any other value becomes its toString().
     * Entries go through set, so a key such as "a.b" is expanded: {"a.b": 1} becomes {a={b=1}}.
     */
    public static Map<String, Object> normalize(Map<String, Object> map) {
        GatewayMap result = new GatewayMap();

        for (String key : map.keySet()) {
            Object o = map.get(key);
            if (o == null) {
                result.set(key, o);
            } else if (o instanceof List) {
                result.set(key, GatewayMap.normalize((List) o));
            } else if (o instanceof Map) {
                result.set(key, GatewayMap.normalize((Map<String, Object>) o));
            } else if (o instanceof String || o instanceof Double || o instanceof Float || o instanceof Number || o instanceof Boolean) {
                result.set(key, o);
            } else {
                result.set(key, o.toString());
            }
        }

        return result;
    }

    /**
     * Applies the same per-element rules as the map form, in order, into a new ArrayList.
     */
    private static List<Object> normalize(List<Object> list) {
        List<Object> result = new ArrayList<>();

        for (Object o : list) {
            if (o == null) {
                result.add(o);
            } else if (o instanceof List) {
                result.add(GatewayMap.normalize((List) o));
            } else if (o instanceof Map) {
                result.add(GatewayMap.normalize((Map<String, Object>) o));
            } else if (o instanceof String || o instanceof Double || o instanceof Float || o instanceof Number || o instanceof Boolean) {
                result.add(o);
            } else {
                result.add(o.toString());
            }
        }

        return result;
    }
}
