package com.didi.it.vc.Ayra.enums;

/**
 * Value of the "ayra" field of a Saturn server reply.
 */
public enum SaturnMessageType {
    success,
    error;

    /**
     * The type named by the text, or null for an unknown text.
     */
    public static SaturnMessageType fromString(String text) {
        for (SaturnMessageType type : values()) {
            if (type.name().equals(text)) {
                return type;
            }
        }
        return null;
    }
}
