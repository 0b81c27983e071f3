/*
 * Binds the route preference dialog layout, whose LinearLayout root holds an AppCompatImageView
 * and a ScenePromptView. inflate builds the tree from R.layout.route_preference_dialog_layout and
 * can attach it to a parent; bind then finds both children by id, in order, and throws with the
 * name of the first one absent.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.widget.ScenePromptView;

public final class RoutePreferenceDialogLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView cancelIv;

  /**
   * Typed as the module's own ScenePromptView, so the view inflated under this id must be that
   * class or a subclass for the cast in bind to pass.
   */
  @NonNull
  public final ScenePromptView routePreferenceScenePromptView;

  public RoutePreferenceDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView cancelIv,
      @NonNull ScenePromptView routePreferenceScenePromptView) {
    this.rootView = rootView;
    this.cancelIv = cancelIv;
    this.routePreferenceScenePromptView = routePreferenceScenePromptView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoutePreferenceDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoutePreferenceDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends LayoutParams here; when attachToParent is true it must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.route_preference_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoutePreferenceDialogLayoutBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.cancel_iv;
      AppCompatImageView cancelIv =
          (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (cancelIv == null) {
        break missingId;
      }

      id = R.id.route_preference_scene_prompt_view;
      ScenePromptView routePreferenceScenePromptView =
          (ScenePromptView) ViewBindings.findChildViewById(rootView, id);
      if (routePreferenceScenePromptView == null) {
        break missingId;
      }

      // Both children were found; this cast requires the layout root to be a LinearLayout.
      return new RoutePreferenceDialogLayoutBinding((LinearLayout) rootView, cancelIv,
          routePreferenceScenePromptView);
    }
    // id holds cancel_iv or route_preference_scene_prompt_view, whichever lookup returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
