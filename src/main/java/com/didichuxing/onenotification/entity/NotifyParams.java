/*
 * Base notification parameters: an id defaulting to -1 and a null intent.
 */
package com.didichuxing.onenotification.entity;

import android.content.Intent;

public class NotifyParams {
    public int notifyId = -1;
    public Intent intent = null;
}
