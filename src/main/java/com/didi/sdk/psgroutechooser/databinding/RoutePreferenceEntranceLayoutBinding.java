/*
 * Binds the route preference entrance layout, a FrameLayout root holding a RelativeLayout, a
 * LinearLayout and two TextViews. inflate builds it from R.layout.route_preference_entrance_layout
 * and, if asked, adds it to the parent; bind finds the four children by id in a fixed order and
 * stops at the first one absent, throwing with its resource name.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RoutePreferenceEntranceLayoutBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RelativeLayout rlLoading;

  /**
   * Held as a LinearLayout; the cast in bind fails with ClassCastException if the view at
   * R.id.rl_normal_status is of another class.
   */
  @NonNull
  public final LinearLayout rlNormalStatus;

  @NonNull
  public final TextView tvPreferenceSubTitle;

  @NonNull
  public final TextView tvPreferenceTitle;

  public RoutePreferenceEntranceLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout rlLoading, @NonNull LinearLayout rlNormalStatus,
      @NonNull TextView tvPreferenceSubTitle, @NonNull TextView tvPreferenceTitle) {
    this.rootView = rootView;
    this.rlLoading = rlLoading;
    this.rlNormalStatus = rlNormalStatus;
    this.tvPreferenceSubTitle = tvPreferenceSubTitle;
    this.tvPreferenceTitle = tvPreferenceTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePreferenceEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutePreferenceEntranceLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the layout root, which bind needs; a separate
    // addView does the attaching.
    View root = inflater.inflate(R.layout.route_preference_entrance_layout, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePreferenceEntranceLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.rl_loading;
      RelativeLayout rlLoading = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlLoading == null) {
        break missingId;
      }

      id = R.id.rl_normal_status;
      LinearLayout rlNormalStatus = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlNormalStatus == null) {
        break missingId;
      }

      id = R.id.tv_preference_sub_title;
      TextView tvPreferenceSubTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreferenceSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_preference_title;
      TextView tvPreferenceTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPreferenceTitle == null) {
        break missingId;
      }

      // All four lookups succeeded; the root must be a FrameLayout for this cast.
      return new RoutePreferenceEntranceLayoutBinding((FrameLayout) rootView, rlLoading,
          rlNormalStatus, tvPreferenceSubTitle, tvPreferenceTitle);
    }
    // Example: with rl_loading and rl_normal_status present but tv_preference_sub_title absent,
    // the block stops there, so tv_preference_title is never looked up and only the subtitle id is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
