/*
 * Binds route_chooser_load_fail_view, a LinearLayout root with one retry text view, to typed final
 * fields. inflate creates the view tree and bind looks up the single child by id. If that child is
 * missing, bind throws a NullPointerException carrying the id's resource name.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserLoadFailViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView routeChooserLoadFailRetry;

  public RouteChooserLoadFailViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView routeChooserLoadFailRetry) {
    this.rootView = rootView;
    this.routeChooserLoadFailRetry = routeChooserLoadFailRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserLoadFailViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the root is neither attached nor given layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserLoadFailViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.route_chooser_load_fail_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserLoadFailViewBinding bind(@NonNull View rootView) {
    // id holds the looked-up view id so a missing view can be reported by name.
    int id;
    // With only one lookup, id always holds route_chooser_load_fail_retry whenever the throw below
    // runs.
    missingId: {
      id = R.id.route_chooser_load_fail_retry;
      TextView routeChooserLoadFailRetry = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserLoadFailRetry == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RouteChooserLoadFailViewBinding((LinearLayout) rootView, routeChooserLoadFailRetry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
