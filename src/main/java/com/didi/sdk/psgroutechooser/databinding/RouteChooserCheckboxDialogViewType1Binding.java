/*
 * View binding for a dialog layout with a checkbox, two divider views, title and content text,
 * cancel and confirm text buttons, and a text view next to the checkbox, all under a LinearLayout
 * root. The layout reaches bind either through inflate, which inflates it unattached and
 * optionally adds it to a parent, or through a direct bind call on a root that is already
 * inflated. bind looks the ids up in a fixed order and, at the first one missing, throws a
 * NullPointerException naming it. A binding is therefore returned only when all eight child views
 * exist.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserCheckboxDialogViewType1Binding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox cbInDialog;

  @NonNull
  public final View dialogDivideLine1;

  @NonNull
  public final View dialogDivideLine2;

  @NonNull
  public final TextView tvDialogCancelBtn;

  @NonNull
  public final TextView tvDialogConfirmBtn;

  @NonNull
  public final TextView tvDialogContent;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvNotTipsAgainStr;

  /**
   * Takes views that are already resolved, with no checks of its own; bind is the path that makes
   * sure none of them is absent.
   */
  public RouteChooserCheckboxDialogViewType1Binding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbInDialog, @NonNull View dialogDivideLine1,
      @NonNull View dialogDivideLine2, @NonNull TextView tvDialogCancelBtn,
      @NonNull TextView tvDialogConfirmBtn, @NonNull TextView tvDialogContent,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvNotTipsAgainStr) {
    this.rootView = rootView;
    this.cbInDialog = cbInDialog;
    this.dialogDivideLine1 = dialogDivideLine1;
    this.dialogDivideLine2 = dialogDivideLine2;
    this.tvDialogCancelBtn = tvDialogCancelBtn;
    this.tvDialogConfirmBtn = tvDialogConfirmBtn;
    this.tvDialogContent = tvDialogContent;
    this.tvDialogTitle = tvDialogTitle;
    this.tvNotTipsAgainStr = tvNotTipsAgainStr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserCheckboxDialogViewType1Binding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means the root's XML layout params are not applied until the view is placed into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserCheckboxDialogViewType1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false; attaching is done below, so bind receives the dialog root
    // and not the parent.
    View root = inflater.inflate(R.layout.route_chooser_checkbox_dialog_view_type1, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true; the one-argument overload avoids this
      // by passing null with false.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserCheckboxDialogViewType1Binding bind(@NonNull View rootView) {
    // Declared before the labeled block so its last value outlives a break and names the failing
    // lookup.
    int id;
    // Labeled block that acts as one failure exit: each null lookup breaks out and skips the
    // constructor.
    missingId: {
      id = R.id.cb_in_dialog;
      CheckBox cbInDialog = ViewBindings.findChildViewById(rootView, id);
      if (cbInDialog == null) {
        break missingId;
      }

      id = R.id.dialog_divide_line1;
      // The dividers are typed as plain View, so only their presence is checked, not their class.
      View dialogDivideLine1 = ViewBindings.findChildViewById(rootView, id);
      if (dialogDivideLine1 == null) {
        break missingId;
      }

      id = R.id.dialog_divide_line2;
      View dialogDivideLine2 = ViewBindings.findChildViewById(rootView, id);
      if (dialogDivideLine2 == null) {
        break missingId;
      }

      id = R.id.tv_dialog_cancel_btn;
      TextView tvDialogCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogCancelBtn == null) {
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

      // Checked last, so if this is the only id absent, every earlier lookup has already succeeded
      // before the exit.
      id = R.id.tv_not_tips_again_str;
      TextView tvNotTipsAgainStr = ViewBindings.findChildViewById(rootView, id);
      if (tvNotTipsAgainStr == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a LinearLayout; any other root type throws
      // ClassCastException at this point.
      return new RouteChooserCheckboxDialogViewType1Binding((LinearLayout) rootView, cbInDialog,
          dialogDivideLine1, dialogDivideLine2, tvDialogCancelBtn, tvDialogConfirmBtn,
          tvDialogContent, tvDialogTitle, tvNotTipsAgainStr);
    }
    // For example, if tv_dialog_content is absent, id holds R.id.tv_dialog_content here and its
    // resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
