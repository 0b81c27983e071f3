/*
 * Builds a shared activity shell: it inflates a base layout holding a toolbar with back image,
 * title text and one menu text, a content container, a toolbar divider and a lazily inflated
 * empty-state stub. Layouts passed to setContentView are inflated into that container, so onCreate
 * must run before a subclass sets content. A single progress dialog fragment is reused, and a
 * shown-flag keeps show and dismiss calls paired. Toast helpers pick short or long duration from
 * message length. On Android 8.0 it detects translucent or floating windows by reflection and
 * clears or ignores fixed screen orientation for them.
 */
package com.didi.address.fastframe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.didi.address.R;
import com.didi.nav.driving.sdk.base.PageTimeActivity;
import com.didi.sdk.fastframe.view.dialog.ProgressDialogFragment;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didi.sdk.util.ToastHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 所有Activity继承与此。
 */
@Keep
public abstract class BaseActivity extends PageTimeActivity implements IView {

    /**
     * Intent extra read in onCreate; it defaults to true, so only an explicit false keeps the
     * registered status bar listener from being called for this activity.
     */
    public static final String EXTRA_KEY_STATUSBAR_TRANSPARENT_LISTENER = "status_bar_transparent_listener";

    /**
     * Message length above which the single-argument toast helpers choose a long toast; 25
     * characters gives long, exactly 20 gives short.
     */
    static final int MESSAGE_LENGTH_LIMIT                               = 20;

    protected static final int COMMON_REQUEST_CODE                      = 1;

    /**
     * Progress
     */
    private ProgressDialogFragment mProgressDialog                      = null;
    /**
     * Set before the dialog is shown and cleared by dismissProgressDialog, so repeated show calls
     * while it is up only update its content.
     */
    private boolean                mIsProgressShow                      = false;

    /**
     * Toast
     */
    private Toast                  mToast                               = null;

    /**
     * Toolbar
     */
    private RelativeLayout         mToolbar                             = null;
    private ImageView              mDefaultImage                        = null;
    private TextView               mDefauteTitleTxt                     = null;
    private ViewGroup              mTitleLayout                         = null;
    private ViewGroup              mContentLayout                       = null;
    private ViewStub mEmptyViewStub = null;
    private ViewGroup              mEmptyLayout                         = null;
    private TextView               mMenuTxt                             = null;
    private View                   mToolBarLine;

    /**
     * Dropping the toast reference after destruction keeps it from holding this activity as its
     * context.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mToast = null;
    }

    /**
     * Hook run by the back image before finish; empty here so subclasses can override it.
     */
    public void onBackClick() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only on API 26 exactly: a translucent or floating activity gets its stored orientation
        // reset to unspecified before super.onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                fixOrientation();
            }
        }

        Intent intent = getIntent();
        boolean isInterceptStatusBar = true;
        if (intent != null) {
            // A null intent leaves the default of true.
            isInterceptStatusBar = intent.getBooleanExtra(EXTRA_KEY_STATUSBAR_TRANSPARENT_LISTENER, true);
        }

        TransparentStatusBarManager.OnStatusBarTransparentListener onStatusBarTransparentListener = TransparentStatusBarManager
                .getInstance().getListener();
        // The listener gets this activity before super.onCreate, so it acts before the window
        // content is created.
        if (onStatusBarTransparentListener != null && isInterceptStatusBar) {
            onStatusBarTransparentListener.onStatusBarTransparent(this);
        }
        super.onCreate(savedInstanceState);
        // super is called here because this class's setContentView override inflates into the
        // content container, which does not exist yet.
        super.setContentView(R.layout.address_search_fastframe_activity_base);
        mToolbar = findViewById(R.id.toolbar_main);
        mToolBarLine = findViewById(R.id.view_toolbar_line);
        // The platform title is kept empty; titles are shown through the toolbar's own text view
        // instead.
        super.setTitle("");
        // After recreation a progress fragment restored by the fragment manager under the same tag
        // is dismissed, so a stale dialog does not remain; the field then gets a fresh instance.
        if (savedInstanceState != null && getSupportFragmentManager() != null) {
            ProgressDialogFragment mProgressDialog = (ProgressDialogFragment)getSupportFragmentManager()
                    .findFragmentByTag("ProgressDialogFragment");
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }

        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }

        mDefaultImage = findViewById(R.id.image_title_default);
        mDefaultImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back image runs the hook first, then always finishes the activity.
                onBackClick();
                finish();
            }
        });

        mDefauteTitleTxt = findViewById(R.id.txt_title);

        mContentLayout = findViewById(R.id.layout_content);

        mMenuTxt = findViewById(R.id.txt_menu);

    }

    /**
     * 加载Loading
     */
    @Override
    public void showProgressDialog(boolean cancelable) {
        // Shows the dialog with the default waiting string.
        showProgressDialog(getString(R.string.address_base_activity_waiting), cancelable);
    }

    /**
     * 加载Loading
     *
     * @param content
     */
    @Override
    public void showProgressDialog(final String content, final boolean cancelable) {
        try {
            // Content is updated even when the dialog is already up, so a second call only changes
            // its text and cancelable state.
            mProgressDialog.setContent(content, cancelable);
            if (!mIsProgressShow) {
                if (!mProgressDialog.isAdded()) {
                    mIsProgressShow = true;
                    mProgressDialog.show(getSupportFragmentManager(), "ProgressDialogFragment");
                    // Cancelling by the user routes through dismissProgressDialog, which also
                    // clears the shown-flag.
                    mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(final DialogInterface dialog) {
                            //主动取消加载框后，CancelListener会收到消息，调用实现类的cancel()方法。
                            dismissProgressDialog();
                        }
                    });
                }
            }
        } catch (Exception e) {
            try {
                // On any failure it forces the fragment manager's saved-state field to false by
                // reflection and retries; showing a fragment after state is saved is rejected by
                // the fragment library otherwise.
                Class<?> aClass = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field declaredField = aClass.getDeclaredField("mStateSaved");
                declaredField.setAccessible(true);
                declaredField.set(getSupportFragmentManager(), false);

                mProgressDialog.setContent(content, cancelable);
                mProgressDialog.show(getSupportFragmentManager(), mProgressDialog.getClass().getSimpleName());
            } catch (Exception e1) {
                // If the retry also fails the flag is cleared so a later call can try again.
                mIsProgressShow = false;
            }
        }
    }

    /**
     * 加载提示框
     * @param title
     * @param content
     * @param rightButtonText
     * @param leftButtonText
     */
    @Override
    public void showDialog(String title, String content, String rightButtonText, String leftButtonText) {
    }

    /**
     * 关闭Loading
     */
    @Override
    public void dismissProgressDialog() {
        try {
            // The flag is cleared before dismiss, so an exception from dismiss still leaves the
            // next show free to run.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 加载Toast
     *
     * @param message
     */
    @Deprecated
    @Override
    public void showToast(String message) {
        // Null or empty messages show nothing.
        if (!TextUtils.isEmpty(message)) {
            message.length();
            //为什么是 LENGTH_LONG，应该合理，而不是一刀切
            if (mToast != null) {
                // The previous toast is cancelled so toasts replace each other instead of queuing;
                // every toast here is long.
                mToast.cancel();
            }
            mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            mToast.show();
        }
    }

    @Override
    public void showToastComplete(String content, boolean isLongToast) {
    }

    /**
     * To display a toast with a info message
     * Uses a long toast if its length exceeds 20 characters
     *
     * @param info Content for display
     */
    @Override
    public void showToastComplete(String info) {
        if (info != null) {
            // Chooses duration from length, e.g. a 30-character message is passed with isLongToast
            // true.
            showToastComplete(info, info.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showToastError(String content) {
        if (content != null) {
            showToastError(content, content.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    @Override
    public void showToastError(String content, boolean isLongToast) {
        // Null content shows nothing; duration follows isLongToast directly.
        if (content != null) {
            if (isLongToast) {
                ToastHelper.showLongInfo(this, content);
            } else {
                ToastHelper.showShortInfo(this, content);
            }
        }
    }

    @Override
    public void showToastInfo(String content, boolean isLongToast) {
    }

    /**
     * To display a toast with a info message
     * Uses a long toast if its length exceeds 20 characters
     *
     * @param info Content for display
     */
    @Override
    public void showToastInfo(String info) {
        // Same length rule as showToastComplete, delegating to the two-argument form.
        if (info != null) {
            showToastInfo(info, info.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    /**
     * 设置toolbar大标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // The text view shows the given title even when it is empty; only a non-empty title goes
        // through setTitleTextVisible.
        super.setTitle("");

        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setText(title);
            mDefauteTitleTxt.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(title)){
            setTitleTextVisible(true);
        }
    }

    /**
     * 设置标题是否显示
     *
     * @param isVisible
     */
    public void setTitleTextVisible(boolean isVisible) {
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置toolbar大标题
     *
     * @param titleView
     */
    public void setTitle(View titleView) {
        // Hides the text title and, when a title layout exists, swaps its children for the given
        // view.
        super.setTitle("");
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(View.GONE);
        }
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(titleView);
        }
    }

    /**
     * 获取标题布局
     *
     * @return
     */
    public ViewGroup getTitleLayout() {
        return mTitleLayout;
    }


    /**
     * 设置内容
     */
    @Override
    public void setContentView(int layoutResID) {
        // Inflates the layout as children of the content container rather than replacing the
        // window content, keeping the toolbar; before onCreate sets the container, the call does
        // nothing.
        if (mContentLayout != null) {
            LayoutInflater.from(BaseActivity.this).inflate(layoutResID, mContentLayout);
        }
    }

    /**
     * 获取内容布局
     *
     * @return
     */
    public ViewGroup getContentLayout() {
        return mContentLayout;
    }

    public void setSingleMenu(String content, View.OnClickListener clickListener) {
        if (mMenuTxt != null) {
            // Either an empty label or a null listener hides the menu and clears its text and
            // listener; both are needed to show it.
            if (TextUtils.isEmpty(content) || clickListener == null) {
                mMenuTxt.setVisibility(View.GONE);
                mMenuTxt.setText(null);
                mMenuTxt.setOnClickListener(null);
            }
            else {
                mMenuTxt.setVisibility(View.VISIBLE);
                mMenuTxt.setText(content);
                mMenuTxt.setOnClickListener(clickListener);
            }
        }
    }

    public TextView getMenuTxt() {
        return mMenuTxt;
    }

    /**
     * Records whether the empty view was last shown, read by onRestoreInstanceState.
     */
    private boolean isEmptyView = false;

    /**
     * 展示内容布局
     */
    @Override
    public void showContentView() {
        // Shows the content container and hides the empty layout if it was ever inflated.
        isEmptyView = false;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean inContentView() {
        // True only when the container exists and is visible; showEmptyView sets it to GONE.
        return mContentLayout != null && mContentLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * 恢复内容布局或空布局的展示状态
     *
     * @param savedInstanceState
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // 归位空布局和内容布局的展示状态
        /* 如果你不明白此问题的影响，请不要去掉这里 */
        if (isEmptyView) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    /**
     * 展示空布局
     */
    @Override
    public void showEmptyView() {
        isEmptyView = true;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.GONE);
        }
        // The stub is looked up and inflated only on the first call; the non-null stub field
        // afterwards keeps it from being inflated twice, which a ViewStub does not allow.
        if (mEmptyViewStub == null) {
            mEmptyViewStub = (ViewStub)findViewById(R.id.viewstub_empty);
            mEmptyViewStub.inflate();
            mEmptyLayout = (ViewGroup)findViewById(R.id.layout_empty);
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty layout calls loadContentView with null; the listener is set anew
            // on each call.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    loadContentView(null);
                }
            });
        }
    }

    public void setToolbarLineVisibility(int visibility) {
        if (mToolBarLine != null) {
            mToolBarLine.setVisibility(visibility);
        }
    }

    public void setToolbarVisibility(int visibility) {
        if (mToolbar != null) {
            mToolbar.setVisibility(visibility);
        }
    }

    /**
     ****************************************** 辅助函数
     */

    /**
     * Android 8.0 上透明或浮动的Activity不设置屏幕方向
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26 a translucent or floating activity ignores orientation requests, matching the
        // reset done in onCreate.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    // Call By setRequestedOrientation
    // android 8.0
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        TypedArray ta = null;
        try {
            // Reads the platform's internal Window style attributes by reflection and passes them
            // to the hidden ActivityInfo check.
            int[] styleableRes = (int[])Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean)m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
        } finally {
            if (ta != null) {
                // The styled attribute array is recycled on every path, including failures.
                ta.recycle();
            }
        }
        return isTranslucentOrFloating;
    }

    // call By onCreate, if isTranslucentOrFloating()
    // android 8.0
    private boolean fixOrientation() {
        try {
            // Writes unspecified into the activity's private ActivityInfo by reflection; returns
            // false if the field cannot be read, and onCreate ignores the result.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo)field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
