package com.didi.map.sdk.assistant.event.inner;

/** Posted when the user signs in or out, so the assistant can follow. */
public class AssistantAccountEvent {
    public boolean isLogin;
}
