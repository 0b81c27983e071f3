/*
 * Binds route_chooser_fees_bubble_marker_wrapper, a layout whose root is a single TextView with no
 * children to look up. Both fields, rootView and routeChooserFeesBubbleTv, hold that same
 * TextView, so bind has no missing-view path.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserFeesBubbleMarkerWrapperBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView routeChooserFeesBubbleTv;

  public RouteChooserFeesBubbleMarkerWrapperBinding(@NonNull TextView rootView,
      @NonNull TextView routeChooserFeesBubbleTv) {
    this.rootView = rootView;
    this.routeChooserFeesBubbleTv = routeChooserFeesBubbleTv;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserFeesBubbleMarkerWrapperBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserFeesBubbleMarkerWrapperBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.route_chooser_fees_bubble_marker_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserFeesBubbleMarkerWrapperBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView", before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not a TextView.
    TextView routeChooserFeesBubbleTv = (TextView) rootView;

    return new RouteChooserFeesBubbleMarkerWrapperBinding((TextView) rootView,
        routeChooserFeesBubbleTv);
  }
}
