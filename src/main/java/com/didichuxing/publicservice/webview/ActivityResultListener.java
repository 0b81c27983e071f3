/*
 * Callback that receives one activity result for a registered request code.
 */
package com.didichuxing.publicservice.webview;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
