/*
 * Wraps the main page loading layout in a binding that exposes only its LinearLayout root and
 * binds no child views. Both inflate paths build R.layout.route_chooser_main_page_loading_view and
 * pass the root to bind, which rejects null and casts.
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

public final class RouteChooserMainPageLoadingViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public RouteChooserMainPageLoadingViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserMainPageLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserMainPageLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching, when requested, happens next through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.route_chooser_main_page_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserMainPageLoadingViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    return new RouteChooserMainPageLoadingViewBinding((LinearLayout) rootView);
  }
}
