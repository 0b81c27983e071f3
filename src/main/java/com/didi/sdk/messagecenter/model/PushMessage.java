package com.didi.sdk.messagecenter.model;

import java.io.Serializable;

/** Stands in for the message center's base message: anything a subscriber can receive. */
public abstract class PushMessage implements Serializable {
}
