package com.didi.safety.god.task;

/** Posted to capture the current document again. */
public class RestartDetectionEvent {
}
