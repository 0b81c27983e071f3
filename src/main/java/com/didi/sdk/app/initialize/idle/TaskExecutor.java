/*
 * Hands a Runnable to a background thread to run.
 */
package com.didi.sdk.app.initialize.idle;

import androidx.annotation.NonNull;

public interface TaskExecutor {

    void executeOnBackgroundThread(@NonNull Runnable runnable);
}
