package com.didichuxing.diface.appeal.internal;

/** Posted on the SDK bus when the user leaves the appeal pages without submitting. */
public class AppealCanceledEvent {
}
