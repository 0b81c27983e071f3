package com.didi.security.diface.protocol;

/** Posted when the user has signed the face verification agreement (or had already). */
public class AlreadySignedEvent {
}
