package com.didi.sdk.fastframe.view;

import android.os.Bundle;
import android.widget.Toast;

import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;

/**
 * Base of fastframe fragments: a progress dialog, error toasts and hooks the pages fill in. Saved
 * instance fields work as in InstanceStateFragment.
 */
public abstract class BaseFragment extends InstanceStateFragment implements IView {

    private ProgressDialogFragment progressDialog = null;

    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        if (!isAdded()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
        }
        if (progressDialog.isAdded()) {
            return;
        }
        progressDialog.setMessage("", cancelable);
        progressDialog.show(getChildFragmentManager(), ProgressDialogFragment.class.getSimpleName());
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showToastError(String message) {
        if (message != null && getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
