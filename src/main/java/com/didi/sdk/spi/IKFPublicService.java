/*
 * Declares a single call that opens a page from a URL, taking an isBlack flag and an optional
 * extras Bundle.
 */
package com.didi.sdk.spi;

import android.os.Bundle;

import androidx.annotation.Nullable;

public interface IKFPublicService {
    void openPage(String url, boolean isBlack, @Nullable Bundle extras);
}
