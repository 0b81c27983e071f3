/*
 * Binds the data layout of the route preference dialog: inflate builds it from
 * R.layout.route_preference_dialog_data_layout and can attach it, then bind looks up the three
 * children by id before building the holder. The data container is the root itself, so the holder
 * exposes that one view through two fields.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RoutePreferenceDialogDataLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dataContainer;

  @NonNull
  public final LinearLayout preferenceContainer;

  @NonNull
  public final TextView preferenceDataTitleView;

  @NonNull
  public final TextView tvConfirm;

  public RoutePreferenceDialogDataLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dataContainer, @NonNull LinearLayout preferenceContainer,
      @NonNull TextView preferenceDataTitleView, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.dataContainer = dataContainer;
    this.preferenceContainer = preferenceContainer;
    this.preferenceDataTitleView = preferenceDataTitleView;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePreferenceDialogDataLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutePreferenceDialogDataLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout root; attaching, when
    // asked for, needs a non-null parent.
    View root = inflater.inflate(R.layout.route_preference_dialog_data_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePreferenceDialogDataLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      // The container is the root view itself, so it is taken by casting rootView rather than
      // searched for among its children, and it can never be reported missing; this cast runs
      // before any lookup, so a root of another class fails with ClassCastException first.
      RelativeLayout dataContainer = (RelativeLayout) rootView;

      id = R.id.preference_container;
      LinearLayout preferenceContainer =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (preferenceContainer == null) {
        break missingId;
      }

      id = R.id.preference_data_title_view;
      TextView preferenceDataTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (preferenceDataTitleView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new RoutePreferenceDialogDataLayoutBinding((RelativeLayout) rootView, dataContainer,
          preferenceContainer, preferenceDataTitleView, tvConfirm);
    }
    // Example: if preference_container and preference_data_title_view are found but tv_confirm is
    // not, id holds R.id.tv_confirm and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
