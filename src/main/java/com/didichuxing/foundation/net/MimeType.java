package com.didichuxing.foundation.net;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/** A media type such as "application/json; charset=utf-8": type, subtype and parameters. */
public final class MimeType {

    public static final MimeType APPLICATION_OCTET_STREAM = parse("application/octet-stream");
    public static final MimeType APPLICATION_JSON = parse("application/json");
    public static final MimeType APPLICATION_FORM_URLENCODED = parse("application/x-www-form-urlencoded");
    public static final MimeType TEXT_PLAIN = parse("text/plain");
    /** Short name of {@link #APPLICATION_OCTET_STREAM}. */
    public static final MimeType a = APPLICATION_OCTET_STREAM;

    private final String text;
    private final String type;
    private final String subtype;
    private final Map<String, String> parameters;

    private MimeType(String text, String type, String subtype, Map<String, String> parameters) {
        this.text = text;
        this.type = type;
        this.subtype = subtype;
        this.parameters = parameters;
    }

    /** Parses "type/subtype; name=value...", or returns null for null or text without a '/'. */
    public static MimeType parse(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(";");
        String full = parts[0].trim();
        int slash = full.indexOf('/');
        if (slash <= 0 || slash == full.length() - 1) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 1; i < parts.length; i++) {
            String p = parts[i].trim();
            int eq = p.indexOf('=');
            if (eq > 0) {
                String v = p.substring(eq + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                params.put(p.substring(0, eq).trim().toLowerCase(Locale.US), v);
            }
        }
        return new MimeType(text.trim(), full.substring(0, slash).toLowerCase(Locale.US),
                full.substring(slash + 1).toLowerCase(Locale.US), Collections.unmodifiableMap(params));
    }

    /** Short name of {@link #parse(String)}. */
    public static MimeType a(String text) {
        return parse(text);
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public String getParameter(String name) {
        return parameters.get(name.toLowerCase(Locale.US));
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    /** The charset parameter, or null. */
    public String getCharset() {
        return getParameter("charset");
    }

    @Override
    public String toString() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MimeType && ((MimeType) o).text.equalsIgnoreCase(text);
    }

    @Override
    public int hashCode() {
        return text.toLowerCase(Locale.US).hashCode();
    }
}
