package com.didi.safety.god.task;

/** Posted to start the document capture over from the first document. */
public class RestartFromBeginningEvent {
}
