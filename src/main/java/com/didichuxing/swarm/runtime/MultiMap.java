/*
 * Maps each key to a list of values that are appended one at a time through addValue. It also
 * keeps a lazily maintained set of every distinct value, which containsValue and getAllValues use.
 * Any removal only marks that set dirty, and the next query rebuilds it from all the lists;
 * additions made while the set is clean are appended to it directly. Whole-list put and putAll are
 * refused, so lists enter only through addValue, although the lists returned by get and values
 * stay live and can be edited.
 */
package com.didichuxing.swarm.runtime;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A map that allows multiple values for a key. Values are added one at a time
 * with {@link #addValue(Object, Object)}; putting whole lists is not supported.
 */
class MultiMap<K, V> implements Map<K, List<V>> {

    private final HashMap<K, List<V>> map;

    @Override public List<V> get(Object key) {
        return getList(key);
    }

    /**
     * Routes to putList, which always throws UnsupportedOperationException, so standard put
     * callers fail at once.
     */
    @Override public List<V> put(K key, List<V> value) {
        return putList(key, value);
    }

    @Override public List<V> remove(Object key) {
        return removeList(key);
    }

    private final Comparator<V> comparator;

    public MultiMap() {
        this.map = new HashMap<K, List<V>>();
        this.comparator = null;
    }

    public MultiMap(int initialCapacity) {
        this.map = new HashMap<K, List<V>>(1);
        this.comparator = null;
    }

    /**
     * Utility method for adding key-value pairs to the Multi Map.
     *
     * @param key The key of the value to add
     * @param val The value to add to the MultValueMap
     */
    public final void addValue(K key, V val) {
        // A key's list is created on its first value, and duplicates are kept, so adding x twice
        // to key k gives [x, x].
        List<V> valueList = map.get(key);
        if (valueList == null) {
            valueList = new ArrayList<V>();
            map.put(key, valueList);
        }
        valueList.add(val);

        if (comparator != null) {
            Collections.sort(valueList, comparator);
        }

        // While the set is dirty it is skipped, because the next rebuild will collect this value
        // anyway.
        if (!dirty) {
            uniqueValues.add(val);
        }
    }

    public final List<V> getList(Object key) {
        return map.get(key);
    }

    @Override public boolean remove(Object key, Object value) {
        List<V> list = getList(key);
        if (list != null) {
            // Only the first equal element is removed; the key stays mapped even if its list
            // becomes empty.
            boolean removed = list.remove(value);
            if (removed) {
                // The value may still occur later in this list or under another key, so the set is
                // rebuilt rather than edited.
                dirty = true;
            }
            return removed;
        }
        return false;
    }

    public final List<V> removeList(Object key) {
        List<V> removed = map.remove(key);
        if (removed == null) {
            return null;
        } else {
            dirty = true;
            return removed;
        }
    }

    /**
     * Rebuilds the set of all values from the value lists of every key.
     */
    private void rebuildUniqueValues() {
        // Example: lists [a, b] and [b, c] give the set a, b, c, following the HashMap's key
        // order, with b kept once.
        uniqueValues.clear();
        for (List<V> valueList : values()) {
            uniqueValues.addAll(valueList);
        }
        dirty = false;
    }

    /**
     * Returns a copy of all values of the MultiValueMap.  If the MultiValueMap
     * is empty (size == 0), then an empty List will be returned.
     */
    public final List<V> getAllValues() {
        if (dirty) {
            rebuildUniqueValues();
        }
        // A fresh copy, so changing the result never touches the map.
        return new ArrayList<V>(uniqueValues);
    }

    @Override public Set<K> keySet() {
        return new KeySet();
    }

    @Override public String toString() {
        return "MultiMap " + map.toString();
    }

    @Override public int size() {
        return map.size();
    }

    @Override public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override public boolean containsValue(Object val) {
        if (dirty) {
            rebuildUniqueValues();
        }
        return uniqueValues.contains(val);
    }

    /**
     * Unsupported with a MultiMap type.  This method will throw an
     * UnsupportedOperationException.
     */
    private List<V> putList(K key, List<V> value) {
        throw new UnsupportedOperationException("put");
    }

    @Override public void putAll(Map map) {
        throw new UnsupportedOperationException("putAll");
    }

    @Override public void clear() {
        map.clear();
        uniqueValues.clear();
        dirty = false;
    }

    @Override public Collection<List<V>> values() {
        return map.values();
    }

    @Override public Set<Map.Entry<K, List<V>>> entrySet() {
        return map.entrySet();
    }

    /**
     * Distinct values in the order first seen; the set is only accurate while dirty is false.
     */
    private final LinkedHashSet<V> uniqueValues = new LinkedHashSet<V>();
    private boolean dirty = false;

    private final class KeySet extends AbstractSet<K> {

        private final Set<K> keys;

        protected KeySet() {
            keys = map.keySet();
        }

        @Override public final Iterator<K> iterator() {
            final Iterator<K> iterator = keys.iterator();

            return new Iterator<K>() {

                private K last;

                @Override public boolean hasNext() {
                    return iterator.hasNext();
                }

                @Override public K next() {
                    last = iterator.next();
                    return last;
                }

                // Removing through the key iterator drops that key's whole list, so the value set
                // must be rebuilt.
                @Override public void remove() {
                    iterator.remove();
                    dirty = true;
                }
            };
        }

        @Override public final int size() {
            return map.size();
        }

        @Override public final boolean contains(Object key) {
            return containsKey(key);
        }

        @Override public final boolean remove(Object key) {
            boolean present = removeList(key) != null;
            if (present) {
                dirty = true;
            }
            return present;
        }

        /**
         * Delegates to the outer clear, which empties both the lists and the value set.
         */
        @Override public final void clear() {
            MultiMap.this.clear();
            uniqueValues.clear();
            dirty = false;
        }
    }
}
