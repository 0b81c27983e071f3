/*
 * Base for the flow's fragments. It keeps the host, cast to HebeBaseActivity, from attach until
 * detach, and isActive reports whether that host is still usable. Attaching to any other host type
 * throws ClassCastException.
 */
package com.garmetro.finance.hebe.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.garmetro.finance.hebe.activity.HebeBaseActivity;

public class HebeBaseFragment extends Fragment {

    protected HebeBaseActivity activity;
    protected IHebeBaseInteractionListener interactionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (HebeBaseActivity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public final void setInteractionListener(IHebeBaseInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    protected final boolean isActive() {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && !isDetached();
    }
}
