/*
 * View binding for the scene prompt dialog layout, exposing its icon and message views under a
 * RelativeLayout root. inflate inflates the layout unattached, optionally adds it to a parent, and
 * hands it to bind. bind checks the icon first and the message second, so if both are missing the
 * error names the icon. Any missing id ends in a NullPointerException naming that resource, so a
 * binding exists only when both views are present.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class DialogScenePromptViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView scenePromptIconView;

  @NonNull
  public final TextView scenePromptMsgView;

  public DialogScenePromptViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView scenePromptIconView, @NonNull TextView scenePromptMsgView) {
    this.rootView = rootView;
    this.scenePromptIconView = scenePromptIconView;
    this.scenePromptMsgView = scenePromptMsgView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScenePromptViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScenePromptViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately keeps the inflated layout as the view that
    // gets bound.
    View root = inflater.inflate(R.layout.dialog_scene_prompt_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScenePromptViewBinding bind(@NonNull View rootView) {
    // Holds the most recent id tried, so after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.scene_prompt_icon_view;
      ImageView scenePromptIconView = ViewBindings.findChildViewById(rootView, id);
      if (scenePromptIconView == null) {
        break missingId;
      }

      id = R.id.scene_prompt_msg_view;
      TextView scenePromptMsgView = ViewBindings.findChildViewById(rootView, id);
      if (scenePromptMsgView == null) {
        break missingId;
      }

      // Requires the layout's root to be a RelativeLayout; a different root type throws
      // ClassCastException instead of the missing-id error.
      return new DialogScenePromptViewBinding((RelativeLayout) rootView, scenePromptIconView,
          scenePromptMsgView);
    }
    // Reached only through a break; getResourceName turns the numeric id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
