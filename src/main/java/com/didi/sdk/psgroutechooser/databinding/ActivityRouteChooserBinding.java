/*
 * View binding for the route chooser screen, tying its root layout, a map view and two included
 * main-page layouts together. bind resolves the children in a fixed order: each included page is
 * found as a plain View and wrapped by its own binding's bind, so an exception thrown there also
 * stops this bind. A missing child id stops the lookup with a NullPointerException that names the
 * resource. inflate inflates the layout without attaching it, adds it to the parent only on
 * request, and then binds it.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.common.map.MapView;
import com.didi.sdk.psgroutechooser.R;

public final class ActivityRouteChooserBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityRoot;

  @NonNull
  public final RouteChooserMainPageBinding mainPage1;

  @NonNull
  public final RouteChooserMainPage2Binding mainPage2;

  @NonNull
  public final MapView mapView;

  public ActivityRouteChooserBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout activityRoot, @NonNull RouteChooserMainPageBinding mainPage1,
      @NonNull RouteChooserMainPage2Binding mainPage2, @NonNull MapView mapView) {
    this.rootView = rootView;
    this.activityRoot = activityRoot;
    this.mainPage1 = mainPage1;
    this.mainPage2 = mainPage2;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRouteChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouteChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the returned root is the inflated layout itself and not the
    // parent.
    View root = inflater.inflate(R.layout.activity_route_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouteChooserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // activityRoot is the root view itself, cast, not a looked-up child, so it is the same
      // object as rootView and can never trigger the missing-id exit.
      RelativeLayout activityRoot = (RelativeLayout) rootView;

      id = R.id.main_page1;
      // Found as a plain View because it is an included layout; its own binding resolves the views
      // inside it on the next line.
      View mainPage1 = ViewBindings.findChildViewById(rootView, id);
      if (mainPage1 == null) {
        break missingId;
      }
      RouteChooserMainPageBinding binding_mainPage1 = RouteChooserMainPageBinding.bind(mainPage1);

      id = R.id.main_page2;
      View mainPage2 = ViewBindings.findChildViewById(rootView, id);
      if (mainPage2 == null) {
        break missingId;
      }
      RouteChooserMainPage2Binding binding_mainPage2 = RouteChooserMainPage2Binding.bind(mainPage2);

      id = R.id.map_view;
      // The map view is looked up last, so a layout missing both a page and the map reports the
      // page id.
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, and this cast succeeds whenever the earlier
      // cast succeeded.
      return new ActivityRouteChooserBinding((RelativeLayout) rootView, activityRoot,
          binding_mainPage1, binding_mainPage2, mapView);
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
