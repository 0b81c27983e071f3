package com.didi.sdk.net;

/**
 * Pair used to build the signature text; the name is required and the value may be null.
 */
class NameValuePair implements Cloneable {
    /**
     * Creates a name-value pair.
     * The name may not be {@code null}.
     *
     * @param name  the name
     * @param value the value, {@code null} is permitted
     */
    public NameValuePair(String name, String value) {
        // A null name is rejected here, because the sort later calls getName().compareTo and would
        // fail there instead.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the name.
     *
     * @return String name The name
     */
    public final String getName() {
        return this.name;
    }

    /**
     * Returns the value.
     *
     * @return String value The current value.
     */
    public final String getValue() {
        return this.value;
    }

    /**
     * the name.
     */
    private final String name;

    /**
     * the value.
     */
    private final String value;
}  // NameValuePair
