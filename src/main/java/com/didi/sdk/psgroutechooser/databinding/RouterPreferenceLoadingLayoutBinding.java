/*
 * Wraps the loading layout, whose root view is itself the loading container. bind therefore looks
 * up no children and only null-checks and casts the given root. The inflate overloads inflate the
 * layout and hand its root to bind.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.didi.sdk.psgroutechooser.R;

public final class RouterPreferenceLoadingLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout loadingContainer;

    public RouterPreferenceLoadingLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout loadingContainer) {
        this.rootView = rootView;
        this.loadingContainer = loadingContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouterPreferenceLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RouterPreferenceLoadingLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; it must be non-null when attachToParent
        // is true, because it is then attached by hand.
        View root = inflater.inflate(R.layout.router_preference_loading_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouterPreferenceLoadingLayoutBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Root and loadingContainer end up as the same LinearLayout object, and a root of any
        // other type fails the cast.
        LinearLayout loadingContainer = (LinearLayout) rootView;

        return new RouterPreferenceLoadingLayoutBinding((LinearLayout) rootView, loadingContainer);
    }
}
