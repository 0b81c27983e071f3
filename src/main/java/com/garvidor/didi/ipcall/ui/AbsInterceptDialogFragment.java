/*
 * An abstract dialog fragment base for intercept pages: subclasses build the layout and bind its
 * views, and this class loads the page data and wires the buttons. onCreateView reads a serialized
 * NInterceptPageInfo from the arguments, converts the show time from seconds to milliseconds, runs
 * the onPageInfoBound hook and logs the page-show event. bindButton styles a button by role and
 * highlight flag. Its click handler stores the button's type, scheme type and key, dismisses
 * through FragmentHolder unless the type is 3, and forwards the values to the click callback. Call
 * setPageInfo before show, because the arguments are read when the view is created.
 */
package com.garvidor.didi.ipcall.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvinia.rider.R;
import com.garvidor.didi.ipcall.manager.IPCallCore;
import com.garvidor.didi.ipcall.nmodel.NInterceptPageInfo;
import com.garvidor.didi.ipcall.utils.FragmentHolder;
import com.garvidor.didi.ipcall.utils.OmegaUtil;

public abstract class AbsInterceptDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener {

    /** 表示是否可以返回关闭 */
    protected boolean cancelable;

    /**
     * Assigned only in onCreateView when the arguments carry an NInterceptPageInfo; button click
     * handlers read its orderId.
     */
    protected NInterceptPageInfo pageInfo;
    /**
     * In milliseconds. The arguments store seconds, and setPageInfo always stores 0, so this is 0
     * on that path.
     */
    protected int showTimeMillis;

    protected OnInterceptPageInitCallBack initCallback;

    /**
     * The last clicked button's values. The default type 2 is the same type that a back-key cancel
     * reports.
     */
    protected int buttonType = 2;
    protected int buttonSchemeType = 0;
    protected String schemeKey;

    protected OnInterceptPageButtonClickCallback buttonClickCallback;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the field's value at creation, so subclasses must set cancelable before onCreate
        // runs.
        setCancelable(cancelable);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = createContentView(inflater, container);
        bindViews(view);
        Bundle bundle = getArguments();
        // The instanceof test makes page info apply only for the right type; otherwise pageInfo
        // keeps its old value and no show event is logged.
        if(bundle != null && bundle.getSerializable("intent_intercept_page_info") != null
                && bundle.getSerializable("intent_intercept_page_info") instanceof NInterceptPageInfo) {
            pageInfo = (NInterceptPageInfo) bundle.getSerializable("intent_intercept_page_info");
            // For example, a stored value of 5 seconds becomes 5000 ms.
            showTimeMillis = bundle.getInt("intent_intercept_page_show_time", 0) * 1000;
            // Runs after bindViews, so subclasses can fill views that are already bound.
            onPageInfoBound();
            OmegaUtil.trackInterceptEvent(pageInfo.pageShowEvent, pageInfo.orderId);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(initCallback != null) {
            initCallback.onInitialized();
        }
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindViews(View contentView);

    /**
     * A no-op hook; subclasses override it to render pageInfo.
     */
    protected void onPageInfoBound() {

    }

    /**
     * Returns false and attaches no listener when either argument is null. Empty button text keeps
     * the button's current label.
     */
    protected final boolean bindButton(TextView button, final NInterceptPageInfo.InterceptPageButton pageButton) {
        if(button == null || pageButton == null) {
            return false;
        }
        if(!TextUtils.isEmpty(pageButton.text)) {
            button.setText(pageButton.text);
        }
        // role 2 uses the flower pig button styles
        if(IPCallCore.getInstance().getRole() != 2) {
            if (pageButton.is_highlight) {
                button.setBackgroundResource(R.drawable.bg_abnormal_intercept_highlight_button);
            } else {
                button.setBackgroundResource(R.drawable.bg_abnormal_intercept_normal_button);
            }
        } else {
            if(pageButton.is_highlight) {
                // Only highlighted buttons in this style set get white text; the other branches
                // leave the text color unchanged.
                button.setTextColor(getResources().getColor(R.color.white));
                button.setBackgroundResource(R.drawable.bg_abnormal_intercept_highlight_button_flower_pig);
            } else {
                button.setBackgroundResource(R.drawable.bg_abnormal_intercept_normal_button_flower_pig);
            }
        }

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OmegaUtil.trackInterceptEvent(pageButton.clickEvent, pageInfo.orderId);
                buttonType = pageButton.type;
                buttonSchemeType = pageButton.scheme_type;
                schemeKey = pageButton.key;
                // Type 3 keeps the dialog registered; every other type is dismissed before the
                // callback runs.
                if (buttonType != 3) {
                    unregisterFragment();
                }
                if (buttonClickCallback != null) {
                    buttonClickCallback.onClick(buttonType, buttonSchemeType, schemeKey);
                }
            }
        });
        return true;
    }

    public final void setButtonClickCallback(OnInterceptPageButtonClickCallback callback) {
        buttonClickCallback = callback;
    }

    public final void setPageInfo(NInterceptPageInfo pageInfo) {
        putArguments(pageInfo, 0);
    }

    /**
     * Seconds are stored here and converted to milliseconds in onCreateView.
     */
    private void putArguments(NInterceptPageInfo pageInfo, int showSeconds) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_intercept_page_info", pageInfo);
        bundle.putInt("intent_intercept_page_show_time", showSeconds);
        setArguments(bundle);
    }

    public final void show(FragmentActivity activity) {
        // Skipped when the activity is null or finishing, so the dialog is never shown on a dying
        // activity.
        if(activity != null && !activity.isFinishing()) {
            FragmentHolder.getInstance().showFragment(activity.getSupportFragmentManager(), this);
        }
    }

    /**
     * A back-key cancel is reported like button type 2 with scheme 0 and no key.
     */
    private void dismissWithCancel() {
        unregisterFragment();
        if(buttonClickCallback != null) {
            buttonClickCallback.onClick(2, 0, null);
        }
    }

    public final void unregisterFragment() {
        FragmentHolder.getInstance().dismissFragment(AbsInterceptDialogFragment.this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The back key is always consumed, so a non-cancelable dialog ignores it. Other keys
        // return false and are handled normally.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if (cancelable) {
                dismissWithCancel();
            }
            return true;
        }
        return false;
    }

    public interface OnInterceptPageButtonClickCallback {
        void onClick(@NInterceptPageInfo.ButtonType int buttonType, @NInterceptPageInfo.ButtonSchemeType int buttonSchemeType, String schemeKey);
    }

    public interface OnInterceptPageInitCallBack {
        void onInitialized();
    }
}
