/*
 * Gathers the optional hooks a business supplies to a DRN page: views for loading and error
 * states, initial React properties, handling of load success and failure, activity lifecycle,
 * activity and permission results, plus the messenger and launch arguments. Every hook has a
 * default that does nothing or returns null, so an implementer overrides only the hooks it needs.
 */
package com.didi.drn.business.delegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.drn.api.DRNMessenger;
import com.facebook.drn.api.ErrorViewDelegate;
import com.facebook.react.bridge.WritableMap;

import java.io.Serializable;

import org.json.JSONObject;

public interface DRNBusinessDelegate extends DRNDelegate {

    @Nullable
    default ErrorViewDelegate fetchErrorViewDelegate() {
        return null;
    }


    default void onCreate(@Nullable Bundle savedInstanceState) {
    }

    /**
     * The default returns null, so no BizProcessResponse is supplied for a failed load.
     */
    @Nullable
    default BizProcessResponse onError(LoadResult loadResult) {
        return null;
    }

    @Nullable
    default WritableMap fetchInitialProperties() {
        return null;
    }

    default void onSuccess(LoadResult loadResult) {
    }

    @Nullable
    default View fetchLoadingViewDelegate(@Nullable Context context) {
        return null;
    }

    default void onResume(@Nullable Activity activity) {
    }

    default void onPause(@Nullable Activity activity) {
    }


    default void onDestroy(@Nullable Activity activity) {
    }

    default void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    }

    default void onRequestPermissionsResult(int requestCode,
                                            @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Receives the DRNMessenger for the page; the default drops it.
     */
    default void fetchMessenger(DRNMessenger messenger) {
    }

    default void fetchArguments(JSONObject arugments) {
    }

}
