/*
 * Single-method interface for delivering an Intent; each implementation decides how and to whom it
 * is sent.
 */
package com.zenvinia.sdk.app;

import android.content.Intent;

public interface IBroadcastSender {
    void send(Intent intent);
}
