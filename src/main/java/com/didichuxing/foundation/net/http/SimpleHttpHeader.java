/*
 * Holds one header name/value pair in final public fields, prints it as "Name: Value" and compares
 * two headers by both fields. Null fields are allowed throughout: they print as empty text, hash
 * as 0 and count as equal only to another null.
 */
package com.didichuxing.foundation.net.http;

/**
 * {@link SimpleHttpHeader} 只是简单的记录了一对头信息以及获取他们的方法
 * <p>
 * 呈现形式:
 * <p>
 * Name: Value
 */
public class SimpleHttpHeader implements HttpHeader {

    public final String name;
    public final String value;

    public SimpleHttpHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public final String getName() {
        return name;
    }

    @Override
    public final String getValue() {
        return value;
    }

    @Override
    public final String toString() {
        return (name != null ? name : "")
                + ": "
                + (value != null ? value : "");
    }

    @Override
    public final int hashCode() {
        // Combines the two field hashes with the usual 31 multiplier, so any two headers that
        // equals treats as the same get the same hash.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SimpleHttpHeader)) {
            return false;
        }

        SimpleHttpHeader that = (SimpleHttpHeader) o;

        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (value != null ? !value.equals(that.value) : that.value != null) {
            return false;
        }

        return true;
    }
}
