/*
 * Binds the main top explain layout, whose icon, title and summary views are placed directly into
 * a required parent instead of under a root of their own. Its single inflate adds the layout's
 * content to parent and then binds parent itself, so the binding's root is that parent and getRoot
 * returns it. bind looks up the three ids in turn and throws NullPointerException naming the first
 * one missing.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteChooserMainTopExplainViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppCompatImageView topExplainIconView;

  @NonNull
  public final AppCompatTextView topExplainSummaryView;

  @NonNull
  public final AppCompatTextView topExplainTitleView;

  public RouteChooserMainTopExplainViewBinding(@NonNull View rootView,
      @NonNull AppCompatImageView topExplainIconView,
      @NonNull AppCompatTextView topExplainSummaryView,
      @NonNull AppCompatTextView topExplainTitleView) {
    this.rootView = rootView;
    this.topExplainIconView = topExplainIconView;
    this.topExplainSummaryView = topExplainSummaryView;
    this.topExplainTitleView = topExplainTitleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserMainTopExplainViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Parent is required because the layout is inflated straight into it; a null parent is
    // rejected before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, and bind is then given parent
    // rather than the inflater's return value, so the lookups search all of parent's children.
    inflater.inflate(R.layout.route_chooser_main_top_explain_view, parent);
    return bind(parent);
  }

  @NonNull
  public static RouteChooserMainTopExplainViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block to the error path, with id still set to the id
    // being sought.
    missingId: {
      id = R.id.top_explain_icon_view;
      AppCompatImageView topExplainIconView = ViewBindings.findChildViewById(rootView, id);
      if (topExplainIconView == null) {
        break missingId;
      }

      id = R.id.top_explain_summary_view;
      AppCompatTextView topExplainSummaryView = ViewBindings.findChildViewById(rootView, id);
      if (topExplainSummaryView == null) {
        break missingId;
      }

      id = R.id.top_explain_title_view;
      AppCompatTextView topExplainTitleView = ViewBindings.findChildViewById(rootView, id);
      if (topExplainTitleView == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so whatever view was passed in, such as the
      // parent from inflate, serves as the root.
      return new RouteChooserMainTopExplainViewBinding(rootView, topExplainIconView,
          topExplainSummaryView, topExplainTitleView);
    }
    // The id is turned into its full resource name for the message; an id unknown to these
    // resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
