/*
 * Base for presenters, holding the view, context and dashboard dialog they share, and implementing
 * the dialog part of the Presenter contract. showPickerDialog shows one BaseDialogFragment at a
 * time on a FragmentActivity context. It hands the dialog the view's scene parameters, its event
 * listener and the dismiss listener supplied by the subclass. dismissWindow closes and forgets the
 * dialog. attached and detached rebind or clear the view and context, and mDetached lets
 * subclasses drop callbacks that arrive late. The drag and refresh hooks are empty here.
 */
package com.dalterio.sdk.safetyguard.business;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.api.SafetyEventListener;
import com.dalterio.sdk.safetyguard.api.SafetyGuardView;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogFragment;

public abstract class BaseSafetyGuardViewPresenter implements SafetyGuardViewInterface.Presenter
{
    protected static final String DEFAULT_JSON = "{type:1}";

    protected SafetyGuardViewInterface.View mView;

    protected BaseDialogFragment mDialog;

    protected Context mContext;

    /**
     * Set by detached and cleared by attached; subclasses check it before touching the view from
     * posted or network callbacks.
     */
    protected boolean mDetached;

    public BaseSafetyGuardViewPresenter(SafetyGuardViewInterface.View view, Context context)
    {
        mView = view;
        mContext = context;
    }

    /**
     * 判断picker是否在显示
     */
    protected boolean isPickerShowing()
    {
        // A dialog counts as showing while mDialog is non-null and in dialog mode. It stops
        // counting only once mDialog is cleared, by dismissWindow or a subclass dismiss listener.
        return mDialog != null && mDialog.getShowsDialog();
    }

    @Override
    public void refreshDashBoard()
    {
        if (mDialog != null && mDialog.isAdded())
        {
            mDialog.refreshDashboardData();
        }
    }

    protected boolean showPickerDialog(@NonNull BaseDialogFragment dialog)
    {
        // Fails when the presenter is detached, because both view and context are null then, or
        // when the context cannot supply a fragment manager.
        if ((mView == null) || mContext == null || !(mContext instanceof FragmentActivity))
        {
            return false;
        }

        // The parameters and listener are read now and captured by the wrapper below, so the
        // dialog keeps these values even if the view's values change later.
        final ISceneParameters sceneParameters = mView.getParametersCallback();
        final SafetyEventListener safetyEventListener = mView.getSceneEventListener();
        FragmentActivity activity = (FragmentActivity) mContext;
        // 判断picker是否在显示
        if (isPickerShowing())
        {
            // While a dialog is showing, the new one is dropped and false is returned.
            return false;
        }
        mDialog = dialog;
        mDialog.setSafetyGuardViewParameters(new SafetyGuardViewParameters()
        {
            @Override
            public ISceneParameters getParametersCallback()
            {
                return sceneParameters;
            }

            @Override
            public SafetyEventListener getSceneEventListener()
            {
                return safetyEventListener;
            }

            @Override
            public OnDismissListener getOnDismissListener()
            {
                // The subclass is asked for its listener each time the dialog requests it.
                return getDismissListener();
            }
        });
        // Shown under the fixed tag "SafetyGuardPicker" through the activity's support fragment
        // manager.
        mDialog.show(activity.getSupportFragmentManager(), "SafetyGuardPicker");
        return true;
    }

    protected abstract SafetyGuardViewParameters.OnDismissListener getDismissListener();

    @Override
    public void dismissWindow()
    {
        if (isPickerShowing())
        {
            mDialog.closeDashboard();
        }
        // Cleared even when nothing was showing, so the next showPickerDialog call can go ahead.
        mDialog = null;
    }

    @Override
    public void attached(SafetyGuardView view)
    {
        mDetached = false;
        mView = view;
        // The context is taken from the newly bound view, replacing the one given at construction.
        mContext = view.getContext();
    }

    @Override
    public void detached()
    {
        mDetached = true;
        mView = null;
        mContext = null;
    }

    @Override
    public void dragStart()
    {

    }

    @Override
    public void dragEnd()
    {

    }

    @Override
    public void refresh(int localRecordStatus)
    {

    }
}
