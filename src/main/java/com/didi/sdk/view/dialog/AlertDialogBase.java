package com.didi.sdk.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;

import com.didi.sdk.view.BaseDialogFragment;

/**
 * Stands in for the base of the common dialogs: a title-less dialog fragment whose content a
 * subclass builds in createView (or a, the same hook under its short name).
 */
public abstract class AlertDialogBase extends BaseDialogFragment {

    public View createView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return a(inflater, container);
    }

    protected View a(LayoutInflater inflater, @Nullable ViewGroup container) {
        return createContentView(inflater, container);
    }

    /** The dialog's content; subclasses that build their view here override it. */
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return createView(inflater, container);
    }
}
