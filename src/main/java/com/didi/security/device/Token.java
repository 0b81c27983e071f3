/*
 * Plain carrier for a device token result: a code, a device token and a session id.
 */
package com.didi.security.device;

public class Token {

    public int code;

    public String deviceToken;

    public String sessionId;

    /**
     * Example: code 0, token "t", session "s" gives {code:0,deviceToken:t, sessionId:s}.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("{code:").append(code).append(",");
        result.append("deviceToken:").append(deviceToken).append(", ");
        result.append("sessionId:").append(sessionId).append("}");
        return result.toString();
    }
}
