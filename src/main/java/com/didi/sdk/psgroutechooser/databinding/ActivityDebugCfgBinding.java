/*
 * View binding for the debug configuration layout, holding typed references to its location
 * checkbox, two radio groups with their buttons, loop-time input, labels and confirm button.
 * Instances come either from inflate, which inflates the layout and then calls bind, or from bind
 * on a root that was already inflated. bind looks up each required child in a fixed order and
 * stops at the first missing one with a NullPointerException naming its resource. So a binding
 * either has every field set or is not created at all.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class ActivityDebugCfgBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CheckBox cbLocation;

  @NonNull
  public final RadioButton dataOne;

  @NonNull
  public final RadioButton dataTwo;

  @NonNull
  public final Button debugConfigConfirmBtn;

  @NonNull
  public final EditText debugLoopTime;

  @NonNull
  public final TextView debugLoopTvHint;

  @NonNull
  public final RadioGroup debugModeContainer;

  @NonNull
  public final TextView debugTitle;

  @NonNull
  public final RadioButton modeOne;

  @NonNull
  public final RadioButton modeThree;

  @NonNull
  public final RadioButton modeTwo;

  @NonNull
  public final RadioGroup nativeDataContainer;

  /**
   * Stores views that are already resolved; only bind checks that each one exists, so direct
   * callers must supply non-null views themselves.
   */
  public ActivityDebugCfgBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbLocation,
      @NonNull RadioButton dataOne, @NonNull RadioButton dataTwo,
      @NonNull Button debugConfigConfirmBtn, @NonNull EditText debugLoopTime,
      @NonNull TextView debugLoopTvHint, @NonNull RadioGroup debugModeContainer,
      @NonNull TextView debugTitle, @NonNull RadioButton modeOne, @NonNull RadioButton modeThree,
      @NonNull RadioButton modeTwo, @NonNull RadioGroup nativeDataContainer) {
    this.rootView = rootView;
    this.cbLocation = cbLocation;
    this.dataOne = dataOne;
    this.dataTwo = dataTwo;
    this.debugConfigConfirmBtn = debugConfigConfirmBtn;
    this.debugLoopTime = debugLoopTime;
    this.debugLoopTvHint = debugLoopTvHint;
    this.debugModeContainer = debugModeContainer;
    this.debugTitle = debugTitle;
    this.modeOne = modeOne;
    this.modeThree = modeThree;
    this.modeTwo = modeTwo;
    this.nativeDataContainer = nativeDataContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDebugCfgBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from XML are not applied until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDebugCfgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view afterwards, so the inflated root is what
    // gets bound, while a non-null parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_debug_cfg, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; the one-argument overload passes null with
      // false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDebugCfgBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error message then uses.
    int id;
    // Labeled block used as a single failure exit: any missing child breaks out past the
    // constructor call to the throw below.
    missingId: {
      id = R.id.cb_location;
      // findChildViewById searches inside the root rather than matching the root itself, and gives
      // null when the id is absent.
      CheckBox cbLocation = ViewBindings.findChildViewById(rootView, id);
      if (cbLocation == null) {
        break missingId;
      }

      id = R.id.data_one;
      RadioButton dataOne = ViewBindings.findChildViewById(rootView, id);
      if (dataOne == null) {
        break missingId;
      }

      id = R.id.data_two;
      RadioButton dataTwo = ViewBindings.findChildViewById(rootView, id);
      if (dataTwo == null) {
        break missingId;
      }

      id = R.id.debug_config_confirm_btn;
      Button debugConfigConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (debugConfigConfirmBtn == null) {
        break missingId;
      }

      id = R.id.debug_loop_time;
      EditText debugLoopTime = ViewBindings.findChildViewById(rootView, id);
      if (debugLoopTime == null) {
        break missingId;
      }

      id = R.id.debug_loop_tv_hint;
      TextView debugLoopTvHint = ViewBindings.findChildViewById(rootView, id);
      if (debugLoopTvHint == null) {
        break missingId;
      }

      id = R.id.debug_mode_container;
      RadioGroup debugModeContainer = ViewBindings.findChildViewById(rootView, id);
      if (debugModeContainer == null) {
        break missingId;
      }

      id = R.id.debug_title;
      TextView debugTitle = ViewBindings.findChildViewById(rootView, id);
      if (debugTitle == null) {
        break missingId;
      }

      id = R.id.mode_one;
      RadioButton modeOne = ViewBindings.findChildViewById(rootView, id);
      if (modeOne == null) {
        break missingId;
      }

      id = R.id.mode_three;
      RadioButton modeThree = ViewBindings.findChildViewById(rootView, id);
      if (modeThree == null) {
        break missingId;
      }

      id = R.id.mode_two;
      RadioButton modeTwo = ViewBindings.findChildViewById(rootView, id);
      if (modeTwo == null) {
        break missingId;
      }

      id = R.id.native_data_container;
      RadioGroup nativeDataContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeDataContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityDebugCfgBinding((RelativeLayout) rootView, cbLocation, dataOne, dataTwo,
          debugConfigConfirmBtn, debugLoopTime, debugLoopTvHint, debugModeContainer, debugTitle,
          modeOne, modeThree, modeTwo, nativeDataContainer);
    }
    // Reached only by a break. For example, if cb_location is found but data_one is not, id still
    // holds R.id.data_one and the message names that resource as package:type/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
