package com.zenvinia.sdk.component.protocol;

import android.content.Context;

/**
 * Contract whose one method returns a token string for a given Context.
 */
public interface IA3Manager {

    String getA3Token(Context context);
}
