package com.didi.unifylogin.listener.pojo;

/** The session and access token a face check for login runs with. */
public class FaceParam {
    private String sessionId;
    private String accessToken;

    public String getSessionId() { return sessionId; }

    public FaceParam setSessionId(String sessionId) { this.sessionId = sessionId; return this; }

    public String getAccessToken() { return accessToken; }

    public FaceParam setAccessToken(String accessToken) { this.accessToken = accessToken; return this; }
}
