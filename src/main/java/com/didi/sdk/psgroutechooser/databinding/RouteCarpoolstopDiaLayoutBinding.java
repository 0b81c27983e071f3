/*
 * View binding for the carpool-stop dialog layout: a banner image, a notice list container, title
 * and subtitle text, and cancel and confirm text views under a LinearLayout root. inflate inflates
 * the layout without attaching it, optionally adds it to the parent, then calls bind. bind
 * resolves the ids in a fixed order and, at the first one missing, throws a NullPointerException
 * naming that resource. llMainContent is not looked up: it is the root itself.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouteCarpoolstopDiaLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final LinearLayout llMainContent;

  @NonNull
  public final LinearLayout llNoticeListContainer;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  public RouteCarpoolstopDiaLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBanner, @NonNull LinearLayout llMainContent,
      @NonNull LinearLayout llNoticeListContainer, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
    this.llMainContent = llMainContent;
    this.llNoticeListContainer = llNoticeListContainer;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteCarpoolstopDiaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteCarpoolstopDiaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.route_carpoolstop_dia_layout, parent, false);
    // An attach request with a null parent fails here; the one-argument overload always passes
    // false and so never reaches it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteCarpoolstopDiaLayoutBinding bind(@NonNull View rootView) {
    // Shared across all lookups so that after a break it still holds the id that failed.
    int id;
    missingId: {
      id = R.id.iv_banner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      // Same object as rootView. The cast happens between lookups, so a root that is not a
      // LinearLayout throws ClassCastException only after iv_banner has been found.
      LinearLayout llMainContent = (LinearLayout) rootView;

      id = R.id.ll_notice_list_container;
      LinearLayout llNoticeListContainer = ViewBindings.findChildViewById(rootView, id);
      if (llNoticeListContainer == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      // Lookup order decides which id is reported. For example, with tv_cancel present and both
      // tv_confirm and tv_title absent, the error names tv_confirm.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and llMainContent are passed as the same instance under two field names.
      return new RouteCarpoolstopDiaLayoutBinding((LinearLayout) rootView, ivBanner, llMainContent,
          llNoticeListContainer, tvCancel, tvConfirm, tvSubtitle, tvTitle);
    }
    // getResourceName turns the failed numeric id into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
