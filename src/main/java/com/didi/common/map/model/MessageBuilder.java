package com.didi.common.map.model;

/** Starts a log message about a flow's result: prefix + result + middle, ready for more. */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static StringBuilder formatFlowResult(String prefix, String middle, boolean result) {
        return new StringBuilder(prefix).append(result).append(middle);
    }
}
