package com.didichuxing.publicservice.resourcecontrol.dialogfragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.didichuxing.publicservice.general.ConstantUtils;

import java.io.Serializable;

/**
 * Base of the resource dialogs: reads its arguments, gives subclasses an empty full-size
 * {@link #rootContainer} to fill and lets them adjust style and window; {@link #close()}
 * dismisses and reports the close.
 */
public class BaseDialogFragment extends DialogFragment {
    public static final int CLOSE_BY_USER = 0;

    protected Bundle bundle;
    protected Serializable serializable;
    protected FrameLayout rootContainer;
    /** The activity the dialog is attached to; null before attach and after detach. */
    protected android.app.Activity activity;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments() != null ? getArguments() : new Bundle();
        serializable = bundle.getSerializable(ConstantUtils.EXTRA_RESOURCE_MODEL);
        setStyle();
        parseArguments(bundle);
    }

    /** Dialog style; no title by default. */
    protected void setStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    protected void parseArguments(Bundle args) {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootContainer = new FrameLayout(inflater.getContext());
        return rootContainer;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            setWindowParams(params);
            window.setAttributes(params);
        }
    }

    protected void setWindowParams(WindowManager.LayoutParams params) {
    }

    /** Dismisses the dialog (also after the host saved its state) and reports the close. */
    public void close() {
        dismissAllowingStateLoss();
        handleTrackEventClose(serializable, CLOSE_BY_USER);
    }

    protected void handleTrackEventClose(Serializable serializable, int closeType) {
    }
}
