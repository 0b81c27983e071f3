package com.didi.sdk.address;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.fastframe.view.IView;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;

/**
 * Base of the address pages: a title bar (title and one optional menu item) above the page's
 * layout, a progress dialog and error toasts.
 */
public abstract class AddressBaseActivity extends FragmentActivity implements IView {

    private ProgressDialogFragment progressDialog = null;
    private LinearLayout toolbar = null;
    private TextView titleView = null;
    private TextView menuView = null;

    /** The page layout goes below the title bar. */
    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(createToolbar(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View content = getLayoutInflater().inflate(layoutResID, root, false);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    private View createToolbar() {
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        toolbar = new LinearLayout(this);
        toolbar.setOrientation(LinearLayout.HORIZONTAL);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        toolbar.setPadding(padding, padding, padding, padding);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setText(getTitle());
        toolbar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        menuView = new TextView(this);
        menuView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        menuView.setVisibility(View.GONE);
        toolbar.addView(menuView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return toolbar;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setToolbarVisibility(int visibility) {
        if (toolbar != null) {
            toolbar.setVisibility(visibility);
        }
    }

    /** Shows one menu item at the end of the title bar; empty text hides it. */
    public void setSingleMenu(String text, View.OnClickListener listener) {
        if (menuView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            menuView.setVisibility(View.GONE);
            menuView.setOnClickListener(null);
            return;
        }
        menuView.setText(text);
        menuView.setOnClickListener(listener);
        menuView.setVisibility(View.VISIBLE);
    }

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
        showProgressDialog("", cancelable);
    }

    @Override
    public void showProgressDialog(String message, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
        }
        if (progressDialog.isAdded()) {
            return;
        }
        progressDialog.setMessage(message == null ? "" : message, cancelable);
        progressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null) {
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
