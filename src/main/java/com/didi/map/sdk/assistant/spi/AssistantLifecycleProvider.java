package com.didi.map.sdk.assistant.spi;

/**
 * Supplied by the host: told as the assistant is created and destroyed (the same callbacks as
 * {@link MapAssistantLifecyle}).
 */
public interface AssistantLifecycleProvider extends MapAssistantLifecyle {
}
