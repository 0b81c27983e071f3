/*
 * Wraps the map address name dot layout, a LinearLayout root with no child views bound, so callers
 * get a typed root from either inflate path or from an existing view through bind.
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

public final class RouteChooserMapAddressNameDotBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public RouteChooserMapAddressNameDotBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserMapAddressNameDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserMapAddressNameDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives layout params from parent without attaching; when
    // attachToParent is true the root is then added with addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.route_chooser_map_address_name_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserMapAddressNameDotBinding bind(@NonNull View rootView) {
    // Null is rejected with the parameter name as the message; after this, the cast throws
    // ClassCastException for a root that is not a LinearLayout.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new RouteChooserMapAddressNameDotBinding((LinearLayout) rootView);
  }
}
