/*
 * Gives typed access to the scene prompt views: an error container with its icon, title and retry
 * button, plus a loading container. Unlike the other bindings here, the layout is always inflated
 * straight into a caller-supplied parent, and that parent becomes the binding root. bind then
 * checks five ids in a fixed order and throws naming the first one missing. The root is typed as a
 * plain View, so bind places no type requirement on it.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserScenePromptViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView routeChooserScenePromptErrorIconView;

  @NonNull
  public final AppCompatTextView routeChooserScenePromptErrorRetryBtn;

  @NonNull
  public final AppCompatTextView routeChooserScenePromptErrorTitleView;

  @NonNull
  public final LinearLayout routeChooserScenePromptErrorView;

  @NonNull
  public final FrameLayout routeChooserScenePromptLoadingView;

  public RouteChooserScenePromptViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView routeChooserScenePromptErrorIconView,
      @NonNull AppCompatTextView routeChooserScenePromptErrorRetryBtn,
      @NonNull AppCompatTextView routeChooserScenePromptErrorTitleView,
      @NonNull LinearLayout routeChooserScenePromptErrorView,
      @NonNull FrameLayout routeChooserScenePromptLoadingView) {
    this.rootView = rootView;
    this.routeChooserScenePromptErrorIconView = routeChooserScenePromptErrorIconView;
    this.routeChooserScenePromptErrorRetryBtn = routeChooserScenePromptErrorRetryBtn;
    this.routeChooserScenePromptErrorTitleView = routeChooserScenePromptErrorTitleView;
    this.routeChooserScenePromptErrorView = routeChooserScenePromptErrorView;
    this.routeChooserScenePromptLoadingView = routeChooserScenePromptLoadingView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserScenePromptViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the layout is attached to it and it is then passed to
    // bind as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so the layout's
    // views are added to parent and each call adds another set. The returned view is not used.
    inflater.inflate(R.layout.route_chooser_scene_prompt_view, parent);
    // bind receives parent, not the inflated view, so the lookups search parent's children and the
    // binding's root is parent itself.
    return bind(parent);
  }

  @NonNull
  public static RouteChooserScenePromptViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.route_chooser_scene_prompt_error_icon_view;
      AppCompatImageView routeChooserScenePromptErrorIconView = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserScenePromptErrorIconView == null) {
        break missingId;
      }

      id = R.id.route_chooser_scene_prompt_error_retry_btn;
      AppCompatTextView routeChooserScenePromptErrorRetryBtn = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserScenePromptErrorRetryBtn == null) {
        break missingId;
      }

      id = R.id.route_chooser_scene_prompt_error_title_view;
      AppCompatTextView routeChooserScenePromptErrorTitleView = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserScenePromptErrorTitleView == null) {
        break missingId;
      }

      id = R.id.route_chooser_scene_prompt_error_view;
      LinearLayout routeChooserScenePromptErrorView = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserScenePromptErrorView == null) {
        break missingId;
      }

      id = R.id.route_chooser_scene_prompt_loading_view;
      FrameLayout routeChooserScenePromptLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (routeChooserScenePromptLoadingView == null) {
        break missingId;
      }

      // No cast is needed because rootView is stored as a View, whatever its concrete type.
      return new RouteChooserScenePromptViewBinding(rootView, routeChooserScenePromptErrorIconView,
          routeChooserScenePromptErrorRetryBtn, routeChooserScenePromptErrorTitleView,
          routeChooserScenePromptErrorView, routeChooserScenePromptLoadingView);
    }
    // For example, if only the loading view is absent, the four earlier lookups succeed, id ends
    // as route_chooser_scene_prompt_loading_view and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
