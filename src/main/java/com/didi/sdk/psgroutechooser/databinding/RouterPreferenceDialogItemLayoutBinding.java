/*
 * Holds typed references to the views of the route preference dialog item layout. Both inflate
 * overloads inflate the layout and pass its root to bind. bind looks up each required child by id
 * and fails with the missing view's resource name if any is absent. So a binding that is returned
 * always has every field set.
 */
package com.didi.sdk.psgroutechooser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.didi.sdk.psgroutechooser.R;

public final class RouterPreferenceDialogItemLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivRecommend;

    @NonNull
    public final ImageView ivSelected;

    @NonNull
    public final TextView tvPreferenceName;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final View vSplit;

    /**
     * Receives views that bind has already found; the constructor does no lookups or checks of its
     * own.
     */
    public RouterPreferenceDialogItemLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivRecommend, @NonNull ImageView ivSelected,
            @NonNull TextView tvPreferenceName, @NonNull TextView tvSubtitle, @NonNull View vSplit) {
        this.rootView = rootView;
        this.ivRecommend = ivRecommend;
        this.ivSelected = ivSelected;
        this.tvPreferenceName = tvPreferenceName;
        this.tvSubtitle = tvSubtitle;
        this.vSplit = vSplit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RouterPreferenceDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and
        // stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RouterPreferenceDialogItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the inflater can still build layout
        // parameters for the root. Attaching is then done by hand below, so parent must be
        // non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.router_preference_dialog_item_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RouterPreferenceDialogItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so breaking out of this block leaves it on the
        // first missing view. For example, if iv_selected is absent, the exception names that id
        // and the later lookups never run.
        missingId: {
            id = R.id.iv_recommend;
            ImageView ivRecommend = ViewBindings.findChildViewById(rootView, id);
            if (ivRecommend == null) {
                break missingId;
            }
            id = R.id.iv_selected;
            ImageView ivSelected = ViewBindings.findChildViewById(rootView, id);
            if (ivSelected == null) {
                break missingId;
            }
            id = R.id.tv_preference_name;
            TextView tvPreferenceName = ViewBindings.findChildViewById(rootView, id);
            if (tvPreferenceName == null) {
                break missingId;
            }
            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }
            id = R.id.v_split;
            View vSplit = ViewBindings.findChildViewById(rootView, id);
            if (vSplit == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout, so a root of another type fails here with a
            // cast error rather than the missing-view error.
            return new RouterPreferenceDialogItemLayoutBinding((ConstraintLayout) rootView,
                    ivRecommend, ivSelected, tvPreferenceName, tvSubtitle, vSplit);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
