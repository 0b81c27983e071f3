package com.didichuxing.publicservice.resourcecontrol.dialogfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didichuxing.publicservice.kingflower.fragment.PopupDialogFragment;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.publicservice.resourcecontrol.view.AssetPopwindowLayout;

import java.util.HashMap;

/**
 * Image pop-up: the layout of {@link #getLayoutResId()} (when set) and the
 * {@link AssetPopwindowLayout} in it, or a new one, showing the resource's pages.
 */
public class AssetPopwindowDialogFragment extends PopupDialogFragment {
    protected AssetPopwindowLayout popwindowLayout;
    private final long createdAt = System.currentTimeMillis();

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (getLayoutResId() != 0) {
            inflater.inflate(getLayoutResId(), rootContainer, true);
            popwindowLayout = find(rootContainer);
        }
        if (popwindowLayout == null) {
            popwindowLayout = new AssetPopwindowLayout(inflater.getContext());
            rootContainer.addView(popwindowLayout);
        }
        popwindowLayout.setActivity(getActivity());
        popwindowLayout.setDialogFragment(this);
        popwindowLayout.initView(serializable);
        return view;
    }

    private static AssetPopwindowLayout find(View view) {
        if (view instanceof AssetPopwindowLayout) {
            return (AssetPopwindowLayout) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                AssetPopwindowLayout found = find(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Reports how long the pop-up's image took from the dialog's creation. */
    protected void imgLoadTimeTrackEvent(String image, int activityId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("image", image);
        map.put("activity_id", activityId);
        map.put("cost", System.currentTimeMillis() - createdAt);
        Omega.trackEvent("pub_resource_img_load", map);
    }
}
