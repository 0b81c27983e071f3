/*
 * Callback for one activity result, given the result code and the returned Intent.
 */
package com.zenvinia.sdk.thanos.inlineactivityresult;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int resultCode, Intent data);
}
