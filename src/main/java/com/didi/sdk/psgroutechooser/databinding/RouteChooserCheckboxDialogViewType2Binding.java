/*
 * Wraps the route_chooser_checkbox_dialog_view_type2 layout so callers get its title, content,
 * confirm button and divider views as typed final fields instead of looking them up by id. Both
 * inflate overloads end in bind. bind resolves each required view in a fixed order and either
 * builds the binding or throws a NullPointerException naming the first id it could not find. The
 * fields are set once in the constructor and are final, so they never change.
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

public final class RouteChooserCheckboxDialogViewType2Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View dialogDivideLine1;

  @NonNull
  public final TextView tvDialogConfirmBtn;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogTitle;

  public RouteChooserCheckboxDialogViewType2Binding(@NonNull LinearLayout rootView,
      @NonNull View dialogDivideLine1, @NonNull TextView tvDialogConfirmBtn,
      @NonNull TextView tvDialogContent, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.dialogDivideLine1 = dialogDivideLine1;
    this.tvDialogConfirmBtn = tvDialogConfirmBtn;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserCheckboxDialogViewType2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is neither attached nor given layout params from a container, so
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserCheckboxDialogViewType2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still build layout params
    // for the root from it, while attaching is done here by hand. When attachToParent is true,
    // parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.route_chooser_checkbox_dialog_view_type2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserCheckboxDialogViewType2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each lookup stores its id before searching. A null result breaks out of this block to the
    // throw below, so every lookup after it is skipped.
    missingId: {
      id = R.id.dialog_divide_line1;
      View dialogDivideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogDivideLine1 == null) {
        break missingId;
      }

      id = R.id.tv_dialog_confirm_btn;
      TextView tvDialogConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogConfirmBtn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_content;
      TextView tvDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogContent == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout. Any other root type throws ClassCastException
      // here, after all four lookups have passed.
      return new RouteChooserCheckboxDialogViewType2Binding((LinearLayout) rootView,
          dialogDivideLine1, tvDialogConfirmBtn, tvDialogContent, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
