/*
 * Declares two ways to obtain a generated string, with or without a Context.
 */
package com.didi.sdk.omega;

import android.content.Context;

public interface OmegaDataGenerator {
    String getGeneratedData();

    String getGeneratedData(Context context);
}
