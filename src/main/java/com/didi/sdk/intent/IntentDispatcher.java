/*
 * Declares one method taking an Intent and a Context and returning a boolean result.
 */
package com.didi.sdk.intent;

import android.content.Context;
import android.content.Intent;

/**
 * Intent Dispatcher
 * Dispatches Intents.
 */
public interface IntentDispatcher {

    boolean dispatch(Intent intent, Context context);
}
