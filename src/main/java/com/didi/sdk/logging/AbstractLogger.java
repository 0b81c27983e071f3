/*
 * Base logger that keeps the tag and renders a message with key-value arguments as one line of
 * text. logArgs and logPairs turn alternating key and value arguments into a map and hand it to
 * infoMap or errorMap, which subclasses implement.
 */
package com.didi.sdk.logging;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractLogger implements Logger {

    protected String tag;

    private HeaderType headerType = HeaderType.SHORT;

    @Deprecated
    @Override
    public final void setHeaderType(HeaderType type) {
        headerType = type;
    }

    @Override
    public boolean isLoggable() {
        return true;
    }

    public AbstractLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void logArgs(String msg, Object... args) {
        infoMap(msg, toMap(args));
    }

    @Override
    public void logPairs(String msg, Object... args) {
        errorMap(msg, toMap(args));
    }

    /**
     * Pairs args[0]=args[1], args[2]=args[3] and so on; with an odd count the last key is dropped,
     * e.g. ("a", 1, "b") gives {a=1}, and a repeated key keeps its later value.
     */
    protected static Map<?, ?> toMap(Object... args) {
        if (args == null) return null;
        Map<Object, Object> map = new HashMap<>();

        for(int i=0; i < args.length - 1; i+= 2) {
            map.put(args[i], args[i + 1]);
        }

        return map;
    }

    /**
     * Builds " msg||k1=v1||k2=v2" with entries in HashMap order; a null message becomes _undef,
     * and a null or empty map appends ||_msg=null instead.
     */
    public final String format(Level level, String msg, Map<?, ?> map) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ").append(msg == null ? "_undef" : msg);

        if(map != null && map.size() > 0) {
            for(Map.Entry<?, ?> entry: map.entrySet()) {
                builder.append("||").append(entry.getKey()).append("=").append(entry.getValue());
            }
        } else {
            builder.append("||_msg=null");
        }
        return builder.toString();
    }

    /**
     * Snapshots the map so changes the caller makes afterwards do not alter a record that is
     * formatted later.
     */
    protected static Map<?, ?> copyMap(Map<?, ?> args) {
        if(args == null) {
            return null;
        }

        Map<Object, Object> map= new HashMap<>();
        map.putAll(args);
        return map;
    }
}
