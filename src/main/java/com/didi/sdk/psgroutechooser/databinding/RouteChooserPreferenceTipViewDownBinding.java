/*
 * Binds the down variant of the preference tip layout, route_chooser_preference_tip_view_down. It
 * exposes the same four views under the same ids as RouteChooserPreferenceTipViewBinding.
 * Inflation goes through bind, which resolves tip text, arrow, body and close button in that
 * order. It either returns a complete binding or throws naming the first id it could not find.
 * Because the ids match, bind would also accept a ConstraintLayout root inflated from the other
 * tip layout.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserPreferenceTipViewDownBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tipTextTv;

  @NonNull
  public final ImageView tooltipArrow;

  @NonNull
  public final LinearLayout tooltipBody;

  @NonNull
  public final ImageView tooltipCloseButton;

  public RouteChooserPreferenceTipViewDownBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tipTextTv, @NonNull ImageView tooltipArrow,
      @NonNull LinearLayout tooltipBody, @NonNull ImageView tooltipCloseButton) {
    this.rootView = rootView;
    this.tipTextTv = tipTextTv;
    this.tooltipArrow = tooltipArrow;
    this.tooltipBody = tooltipBody;
    this.tooltipCloseButton = tooltipCloseButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserPreferenceTipViewDownBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, the only combination of the
    // three-argument form that needs no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserPreferenceTipViewDownBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout's own root as the returned view, so bind
    // always sees the ConstraintLayout rather than the parent. addView then attaches it when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.route_chooser_preference_tip_view_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserPreferenceTipViewDownBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.tip_text_tv;
      TextView tipTextTv = ViewBindings.findChildViewById(rootView, id);
      if (tipTextTv == null) {
        break missingId;
      }

      id = R.id.tooltip_arrow;
      ImageView tooltipArrow = ViewBindings.findChildViewById(rootView, id);
      if (tooltipArrow == null) {
        break missingId;
      }

      id = R.id.tooltip_body;
      LinearLayout tooltipBody = ViewBindings.findChildViewById(rootView, id);
      if (tooltipBody == null) {
        break missingId;
      }

      id = R.id.tooltip_close_button;
      ImageView tooltipCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (tooltipCloseButton == null) {
        break missingId;
      }

      // All four lookups succeeded here; the cast assumes the layout root is a ConstraintLayout
      // and throws ClassCastException otherwise.
      return new RouteChooserPreferenceTipViewDownBinding((ConstraintLayout) rootView, tipTextTv,
          tooltipArrow, tooltipBody, tooltipCloseButton);
    }
    // getResourceName turns the failing id into its package:type/entry form. The message then
    // shows, for example, the tooltip_close_button entry when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
