/*
 * Base for the address fragments. onCreateView wraps the subclass's content layout in a shared
 * frame and adds a soft-keyboard head view whose feedback tap goes to onShowFeedback. It also
 * implements the IAddressView progress and toast calls around one ProgressDialogFragmentV2,
 * created in onCreate. A boolean flag keeps that dialog from being shown twice. Most toast and
 * empty-state hooks are no-ops here for subclasses to override.
 */
package com.sdk.address.fastframe;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.widget.SoftkeyboardHeadView;

import java.lang.reflect.Field;

/**
 * fragment 基类
 */
public abstract class BaseFragment extends Fragment implements IAddressView {
    public View rootView;
    public FrameLayout keyboardHeadContainer;
    /**
     * Created fresh in each onCreateView and placed inside keyboardHeadContainer.
     */
    protected SoftkeyboardHeadView softkeyboardHeadView;
    public FrameLayout contentContainer;

    public ProgressDialogFragmentV2 progressDialog = null;
    /**
     * Set before the dialog is shown and cleared on dismiss, so repeated show calls return early
     * instead of adding the dialog again.
     */
    public boolean progressDialogShowing = false;

    /**
     * The flag is cleared before dismiss, so an exception from dismiss, which is swallowed, still
     * lets the next show go ahead.
     */
    @Override
    public void dismissProgressDialog() {
        try {
            progressDialogShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check keeps an existing dialog instance if onCreate runs again on the same
        // fragment object.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragmentV2();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base layout is inflated without a parent and returned as the view. The subclass
        // layout is then attached inside base_content, so getContentLayoutId must name a valid
        // layout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_st_base_layout, null, false);
        contentContainer = rootView.findViewById(R.id.base_content);
        keyboardHeadContainer = rootView.findViewById(R.id.keyboard_head_view);
        // 设置内容
        LayoutInflater.from(getContext()).inflate(getContentLayoutId(), contentContainer, true);
        softkeyboardHeadView = new SoftkeyboardHeadView(getContext());
        // Taps on the keyboard head's feedback entry are forwarded to onShowFeedback.
        softkeyboardHeadView.setOnFeedbackCallback(new SoftkeyboardHeadView.OnFeedbackCallback() {
            @Override
            public void onShowFeedbackView() {
                onShowFeedback();
            }
        });
        keyboardHeadContainer.addView(softkeyboardHeadView);
        return rootView;
    }

    public abstract int getContentLayoutId();

    @Override
    public void loadContentView(Bundle savedInstanceState) {

    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        // Uses the default waiting string from resources as the message.
        showProgressDialog(getString(R.string.poi_one_address_base_activity_waiting), cancelable);
    }

    /**
     * 显示进度条
     */
    @Override
    public void showProgressDialog(String content, boolean cancelable) {
        // Message and cancelable state are handed to the dialog before the showing check, so a
        // call while it is already visible still passes the new values. The isAdded and
        // getActivity checks stop a second add and a show on a detached fragment.
        try {
            progressDialog.setMessageAndCancelable(content, cancelable);
            if (progressDialogShowing) {
                return;
            }
            if (!progressDialog.isAdded() && getActivity() != null) {
                progressDialogShowing = true;
                progressDialog.show(getActivity().getSupportFragmentManager(), "ProgressDialogFragmentV2");
                // Cancelling the dialog, such as with back when cancelable, goes through
                // dismissProgressDialog so the showing flag is reset too.
                progressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // If showing throws, the support FragmentManagerImpl's private mStateSaved field is
            // set to false by reflection and the show is tried once more. If that also fails, the
            // flag is cleared so a later call can try again.
            try {
                Class<?> aClass = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field field = aClass.getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(getActivity().getSupportFragmentManager(), false);
                progressDialog.setMessageAndCancelable(content, cancelable);
                progressDialog.show(getActivity().getSupportFragmentManager(), progressDialog.getClass().getSimpleName());
            } catch (Exception e1) {
                progressDialogShowing = false;
            }
        }
    }

    /**
     * No-op here, so plain toasts show nothing unless a subclass overrides this.
     */
    @Override
    public void showToast(String toast) {
    }

    @Override
    public void showToast(String toast, boolean isLong) {

    }

    @Override
    public void showToastError(String toast) {
        // Null messages are skipped. Text longer than BaseActivity.MESSAGE_LENGTH_LIMIT gets a
        // long error toast and anything else a short one.
        if (toast != null) {
            if (toast.length() > BaseActivity.MESSAGE_LENGTH_LIMIT) {
                ToastHelper.showLongError(getContext(), toast);
            } else {
                ToastHelper.showShortError(getContext(), toast);
            }
        }
    }

    /** The fragment's progress dialog already is the V2 one, so V2 goes through the same path. */
    @Override
    public void showProgressDialogV2(String content, boolean cancelable) {
        showProgressDialog(content, cancelable);
    }

    @Override
    public void dismissProgressDialogV2() {
        dismissProgressDialog();
    }

    public void showToastComplete(String toast) {
        ToastHelper.showShortCompleted(getContext(), toast);
    }

    /**
     * Always a short error toast, with no length or null check, unlike showToastError.
     */
    @Override
    public void showToastErrorV2(String toast) {
        ToastHelper.showShortError(getContext(), toast);
    }

    /**
     * 空搜图的显示
     */
    @Override
    public void showEmptyView() {

    }

    /**
     * 备用兜底页的显示 备用兜底 and retry
     */
    @Override
    public void showBackupServerLayout(boolean isLong, boolean isShow) {

    }


}
