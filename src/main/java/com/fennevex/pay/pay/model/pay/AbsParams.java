package com.fennevex.pay.pay.model.pay;

import java.io.Serializable;

/**
 * Base of the parameter objects a caller hands to the pay SDK; they travel in intents, so they
 * are serializable.
 */
public abstract class AbsParams implements Serializable {
}
