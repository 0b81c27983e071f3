package com.didi.sdk.address;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;

/**
 * Base of the address pages: a progress dialog, error toasts and hooks the pages fill in.
 */
public abstract class AddressBaseActivity extends FragmentActivity implements IView {

    private ProgressDialogFragment progressDialog = null;

    /** These pages draw their own header, so there is no toolbar to show or hide. */
    public void setToolbarVisibility(int visibility) {
    }

    @Override
    public void loadContentView(android.os.Bundle savedInstanceState) {
    }

    @Override
    public void showContentView() {
    }

    @Override
    public void showEmptyView() {
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
        }
        if (progressDialog.isAdded()) {
            return;
        }
        progressDialog.setMessage("", cancelable);
        progressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showToastError(String message) {
        if (message != null && !isFinishing()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
