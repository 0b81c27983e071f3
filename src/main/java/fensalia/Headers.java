package fensalia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Stands in for the missing header list of the fensalia client: names and values in order. */
public final class Headers {
    public final String[] namesAndValues;

    Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public static Headers of(String... namesAndValues) {
        if (namesAndValues == null || namesAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Expected alternating header names and values");
        }
        String[] copy = namesAndValues.clone();
        for (int i = 0; i < copy.length; i++) {
            if (copy[i] == null) throw new IllegalArgumentException("Headers cannot be null");
            copy[i] = copy[i].trim();
        }
        return new Headers(copy);
    }

    public String get(String name) {
        for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues[i])) {
                return namesAndValues[i + 1];
            }
        }
        return null;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    public Set<String> names() {
        TreeSet<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < size(); i++) result.add(name(i));
        return Collections.unmodifiableSet(result);
    }

    public List<String> values(String name) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (name.equalsIgnoreCase(name(i))) result.add(value(i));
        }
        return Collections.unmodifiableList(result);
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        Collections.addAll(b.namesAndValues, namesAndValues);
        return b;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) sb.append(name(i)).append(": ").append(value(i)).append('\n');
        return sb.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Headers && Arrays.equals(((Headers) other).namesAndValues, namesAndValues);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(namesAndValues);
    }

    public static final class Builder {
        final List<String> namesAndValues = new ArrayList<>(20);

        public Builder add(String name, String value) {
            if (name == null || name.isEmpty()) throw new IllegalArgumentException("name is empty");
            if (value == null) throw new NullPointerException("value for name " + name + " == null");
            namesAndValues.add(name);
            namesAndValues.add(value.trim());
            return this;
        }

        public Builder removeAll(String name) {
            for (int i = 0; i < namesAndValues.size(); i += 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) {
                    namesAndValues.remove(i);
                    namesAndValues.remove(i);
                    i -= 2;
                }
            }
            return this;
        }

        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public String get(String name) {
            for (int i = namesAndValues.size() - 2; i >= 0; i -= 2) {
                if (name.equalsIgnoreCase(namesAndValues.get(i))) return namesAndValues.get(i + 1);
            }
            return null;
        }

        public Headers build() {
            return new Headers(namesAndValues.toArray(new String[0]));
        }
    }
}
