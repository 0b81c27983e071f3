/*
 * Callback receiving request code, result code and Intent from a started Activity.
 */
package com.didi.cardscan.permission;

import android.content.Intent;

/**
 * Started Activity的完成事件处理
 */
public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
