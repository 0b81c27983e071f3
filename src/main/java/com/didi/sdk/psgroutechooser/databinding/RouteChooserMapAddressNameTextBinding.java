/*
 * Binds the map address name text layout: a LinearLayout root holding one StrokeTextView for the
 * address name. The inflate paths build R.layout.route_chooser_map_address_name_text and pass the
 * root to bind. bind finds the text view by id and throws NullPointerException naming that id if
 * it is absent.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.view.StrokeTextView;

public final class RouteChooserMapAddressNameTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by id under the root and typed as StrokeTextView, so its own methods are available
   * without a cast.
   */
  @NonNull
  public final StrokeTextView tvAddressName;

  public RouteChooserMapAddressNameTextBinding(@NonNull LinearLayout rootView,
      @NonNull StrokeTextView tvAddressName) {
    this.rootView = rootView;
    this.tvAddressName = tvAddressName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteChooserMapAddressNameTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteChooserMapAddressNameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; attaching is left to the addView step below so that bind
    // receives this layout's root.
    View root = inflater.inflate(R.layout.route_chooser_map_address_name_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteChooserMapAddressNameTextBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block, skipping the return and reaching the error path
    // with id still holding R.id.tv_address_name.
    missingId: {
      id = R.id.tv_address_name;
      StrokeTextView tvAddressName = ViewBindings.findChildViewById(rootView, id);
      if (tvAddressName == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the child lookup succeeds, so a wrong root
      // type surfaces as ClassCastException rather than as the missing-id exception.
      return new RouteChooserMapAddressNameTextBinding((LinearLayout) rootView, tvAddressName);
    }
    // Converts the id into its full resource name for the message, so the error names the view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
