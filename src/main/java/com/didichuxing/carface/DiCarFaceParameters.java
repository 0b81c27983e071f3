package com.didichuxing.carface;

import java.io.Serializable;

/**
 * One car face verification: the session id, the user's token and the business data passed
 * through to the server.
 */
public class DiCarFaceParameters implements Serializable {

    private String sessionId;

    private String token;

    private String data;

    private DiCarFaceParameters() {
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final String getToken() {
        return token;
    }

    public final String getData() {
        return data;
    }

    public static class Builder {

        private final DiCarFaceParameters parameters = new DiCarFaceParameters();

        public final Builder setSessionId(String sessionId) {
            parameters.sessionId = sessionId;
            return this;
        }

        public final Builder setToken(String token) {
            parameters.token = token;
            return this;
        }

        public final Builder setData(String data) {
            parameters.data = data;
            return this;
        }

        public final DiCarFaceParameters build() {
            return parameters;
        }
    }
}
