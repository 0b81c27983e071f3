/*
 * Turns a fensalia Headers list into a read-only map from header name to values. Repeated names
 * are merged without regard to case, and a status line, when one is given, is stored under a null
 * key.
 */
package fensalia.internal;

import fensalia.Headers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class JavaNetHeaders {
    /**
     * Sorts null before every name and compares the other names ignoring case, so "Content-Type"
     * and "content-type" share one entry; the null case is what lets the status line sit in the
     * TreeMap.
     */
    public static final Comparator<String> fieldNameComparator = new Comparator<String>() {
        public int compare(String a, String b) {
            return a == b ? 0 : a == null ? -1 : b == null ? 1 : String.CASE_INSENSITIVE_ORDER.compare(a, b);
        }
    };

    public static Map<String, List<String>> toMultimap(Headers headers, String statusLine) {
        Map<String, List<String>> result = new TreeMap(fieldNameComparator);

        String name;
        for (int i = 0; i < headers.size(); ++i) {
            name = headers.name(i);
            String value = headers.value(i);
            // Builds a new list each time because the stored one is unmodifiable; for example, two
            // "Accept" headers a then b end up as [a, b].
            List<String> allValues = new ArrayList();
            List<String> otherValues = (List) result.get(name);
            if (otherValues != null) {
                allValues.addAll(otherValues);
            }

            allValues.add(value);
            result.put(name, Collections.unmodifiableList(allValues));
        }

        if (statusLine != null) {
            // Under the comparator, the null key sorts first.
            result.put(null, Collections.unmodifiableList(Collections.singletonList(statusLine)));
        }

        return Collections.unmodifiableMap(result);
    }
}
