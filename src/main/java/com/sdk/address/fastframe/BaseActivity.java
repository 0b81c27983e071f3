/*
 * Base activity for the address pages: onCreate sets a shared frame holding a toolbar (back image,
 * title text, custom title area, menu text) and a content area, into which setContentView inflates
 * the subclass layout. It implements IView with toasts, two progress dialog fragments that each
 * have a shown flag, and a content/empty switch; the empty view comes from a stub inflated on
 * first use, and tapping it calls the subclass's loadContentView. Location callbacks are routed to
 * overridable hooks, and a local broadcast lets one page close the whole suggestion flow. On API
 * 26, windows whose theme is translucent or floating have their orientation request cleared.
 */
package com.sdk.address.fastframe;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.didi.sdk.immersive.TransparentStatusBarManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.sdk.address.util.PoiSelectApollo;
import com.sdk.address.util.PoiSelectUtils;
import com.didi.sdk.util.ToastHelper;
import com.zenvinia.rider.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@Keep
public abstract class BaseActivity extends FragmentActivity implements IView {

    protected static final int COMMON_REQUEST_CODE = 1;

    private ProgressDialogFragment mProgressDialog = null;
    /**
     * True from the moment the first dialog is shown until dismissProgressDialog, so that repeated
     * show calls do not add the fragment twice.
     */
    private boolean mIsProgressShow = false;

    private Toast mToast = null;
    /**
     * Messages longer than 20 characters get a long toast and the rest a short one; for example, a
     * 21-character message is shown long.
     */
    static final int MESSAGE_LENGTH_LIMIT = 20;

    private FrameLayout mToolbar = null;
    private ImageView mDefaultImage = null;
    private TextView mDefauteTitleTxt = null;

    private ViewGroup mTitleLayout = null;
    private ViewGroup mContentLayout = null;

    private ViewStub mEmptyViewStub = null;
    private ViewGroup mEmptyLayout = null;

    private TextView mMenuTxt = null;

    /**
     * onRestoreInstanceState reads this to choose between showEmptyView and showContentView.
     */
    private boolean isEmptyView = false;

    private ProgressDialogFragmentV2 mProgressDialogV2 = null;
    private boolean mIsProgressShowV2 = false;

    /** Broadcast that closes every page of the suggestion flow. */
    public static final String ACTION_FINISH_SUG_ACTIVITY = "sdk_address_finish_sug_activity";

    /** Whether the map shows its logo, and the logo's (and scale view's) left margin in px. */
    protected boolean isDisplayMapLogo = false;
    protected int logoLeft = 0;

    /** Hands location fixes and errors to handleLocationChanged / handleLocationError. */
    protected final DIDILocationListener mLocationListener = new DIDILocationListener() {
        @Override
        public void onLocation(DIDILocation location) {
            handleLocationChanged(location);
        }

        @Override
        public void onError(int errorType, ErrInfo errInfo) {
            handleLocationError(errorType, errInfo);
        }

        @Override
        public void onStatusUpdate(String name, int status, String description) {
        }
    };

    protected void onCreate(Bundle bundle) {
        // On API 26 with a translucent or floating window theme, the activity info's screen
        // orientation is reset to unspecified before super.onCreate runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        // A global listener, if one is registered, receives the activity before super.onCreate and
        // before the frame is set.
        TransparentStatusBarManager.OnStatusBarTransparentListener transparentListener = TransparentStatusBarManager.getInstance().getListener();
        if (transparentListener != null) {
            transparentListener.onStatusBarTransparent(this);
        }
        super.onCreate(bundle);
        // super.setContentView installs the frame, while this class's own setContentView inflates
        // into the content area; subclasses must therefore call setContentView after
        // super.onCreate, or mContentLayout is still null and nothing is inflated.
        super.setContentView(R.layout.poi_one_address_fastframe_activity_base);
        mToolbar = findViewById(R.id.toolbar_main);
        // Clears the platform title; text titles are shown through mDefauteTitleTxt instead.
        super.setTitle("");

        // A restored dialog would not match the fresh fragments created below, whose shown flags
        // start false, so it is dismissed.
        if (bundle != null && getSupportFragmentManager() != null) {
            // Both progress dialog variants may be restored under this tag
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName());
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismiss();
            }
        }

        // One fragment per variant is created here and reused for every show and dismiss on this
        // page.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }

        if (mProgressDialogV2 == null) {
            mProgressDialogV2 = new ProgressDialogFragmentV2();
        }

        mDefaultImage = findViewById(R.id.image_title_default);
        // The back image runs the onBackClick hook and then finishes, so an override cannot
        // prevent the finish.
        mDefaultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BaseActivity.this.onBackClick();
                BaseActivity.this.finish();
            }
        });

        mDefauteTitleTxt = findViewById(R.id.txt_title);

        mTitleLayout = findViewById(R.id.layout_title);
        mContentLayout = findViewById(R.id.layout_content);

        mMenuTxt = findViewById(R.id.txt_menu);

        // Both values are read on each onCreate, from PoiSelectApollo and PoiSelectUtils.
        isDisplayMapLogo = PoiSelectApollo.isAllowDisplayMapLog();
        // 10dp converted to pixels.
        logoLeft = PoiSelectUtils.dip2px(this, 10f);
    }

    /** A new location fix; pages with a map override this. */
    public void handleLocationChanged(DIDILocation location) {
    }

    /** Locating failed; pages with a map override this. */
    public void handleLocationError(int errorType, ErrInfo errInfo) {
    }

    /** Closes this page and tells every other page of the suggestion flow to close. */
    public void finishAllSugActivity() {
        // LocalBroadcastManager delivers only inside this app process; pages registered for this
        // action receive it and can close themselves.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent(ACTION_FINISH_SUG_ACTIVITY));
        finish();
    }

    /** True when the activity is gone or going: null, finishing or destroyed. */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * The layout is inflated into the content area rather than set as the window content; before
     * onCreate that area is null, and the call does nothing.
     */
    public void setContentView(int layoutResId) {
        if (mContentLayout != null) {
            LayoutInflater.from(this).inflate(layoutResId, mContentLayout);
        }
    }

    protected void onBackClick() {

    }

    /**
     * The text view is made visible whatever the title is, so an empty title leaves a blank but
     * visible title view; call setTitleTextVisible(false) to hide it.
     */
    public void setTitle(String title) {
        super.setTitle("");
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setText(title);
            mDefauteTitleTxt.setVisibility(View.VISIBLE);
        }
        if ((!TextUtils.isEmpty(title))) {
            setTitleTextVisible(true);
        }
    }

    public void setToolbarVisibility(int visibility) {
        if (mToolbar != null) {
            mToolbar.setVisibility(visibility);
        }
    }

    /**
     * A custom title view replaces whatever the title area held and hides the text title, so only
     * one custom view is kept.
     */
    public void setTitle(View view) {
        super.setTitle("");

        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(View.GONE);
        }
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.VISIBLE);
            mTitleLayout.removeAllViews();
            mTitleLayout.addView(view);
        }
    }

    /** Aligns the title text in the toolbar, e.g. Gravity.START for a left-aligned title. */
    public void setTitleLayoutGravity(int gravity) {
        if (mDefauteTitleTxt != null) {
            // Callers pass only the horizontal part, because vertical centering is always added.
            mDefauteTitleTxt.setGravity(gravity | android.view.Gravity.CENTER_VERTICAL);
        }
    }

    public void setTitleTextVisible(boolean visible) {
        if (mDefauteTitleTxt != null) {
            mDefauteTitleTxt.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSingleMenu(String text, View.OnClickListener onClickListener) {
        if (mMenuTxt != null) {
            // The menu is shown only when both a text and a listener are given; otherwise it is
            // hidden and its text and listener are cleared, so passing null removes a menu set
            // earlier.
            if (!TextUtils.isEmpty(text) && onClickListener != null) {
                mMenuTxt.setVisibility(View.VISIBLE);

                mMenuTxt.setText(text);
                mMenuTxt.setOnClickListener(onClickListener);
            } else {
                mMenuTxt.setVisibility(View.GONE);
                mMenuTxt.setText(null);
                mMenuTxt.setOnClickListener(null);
            }
        }
    }

    /**
     * Sets fitsSystemWindows on the page's root view (the base layout set in onCreate) and returns
     * it; null before onCreate.
     */
    public View setRootViewFitsSystemWindows(boolean fitsSystemWindows) {
        ViewGroup content = findViewById(android.R.id.content);
        View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
        }
        return root;
    }

    public ViewGroup getTitleLayout() {
        return mTitleLayout;
    }

    public ViewGroup getContentLayout() {
        return mContentLayout;
    }

    /**
     * The message and cancelable flag are updated even while a dialog is showing, and the early
     * return stops a second show; the text view is filled only in onCreateView, so new text on a
     * dialog that is already shown does not appear until its view is recreated.
     */
    public void showProgressDialog(String text, boolean cancelable) {
        try {
            mProgressDialog.setMessageAndCancelable(text, cancelable);
            if (mIsProgressShow) {
                return;
            }

            if (!mProgressDialog.isAdded()) {
                // The flag is set before show, so a second call made in the meantime returns
                // early.
                mIsProgressShow = true;
                mProgressDialog.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                // The fragment calls this listener from onDismiss, so every dismissal, not only a
                // user cancel, resets the flag through dismissProgressDialog.
                mProgressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialogInterface) {
                        BaseActivity.this.dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // When show throws, for example after state has been saved, the fragment manager's
            // mStateSaved field is set to false by reflection and show is retried; if the retry
            // also fails, the shown flag is cleared.
            try {
                Field field = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(getSupportFragmentManager(), Boolean.valueOf(false));
                mProgressDialog.setMessageAndCancelable(text, cancelable);
                mProgressDialog.show(getSupportFragmentManager(), mProgressDialog.getClass().getSimpleName());
            } catch (Exception e2) {
                mIsProgressShow = false;
            }
        }
    }

    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(getString(R.string.poi_one_address_base_activity_waiting), cancelable);
    }

    /** Like showProgressDialog(String, boolean); cancelListener is also told when the user cancels. */
    public void showProgressDialog(String text, boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
        // The base call installs the default listener first. While a dialog is shown, that
        // listener is replaced by one that dismisses and then notifies cancelListener, including
        // when the dialog was already showing before this call.
        showProgressDialog(text, cancelable);
        if (mIsProgressShow) {
            mProgressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    BaseActivity.this.dismissProgressDialog();
                    if (cancelListener != null) {
                        cancelListener.onCancel(dialogInterface);
                    }
                }
            });
        }
    }

    public void showToast(String message) {
        if (message != null) {
            showToast(message, message.length() > MESSAGE_LENGTH_LIMIT);
        }
    }

    public void showToast(String message, boolean isLong) {
        if (message == null) {
            return;
        }
        if (isLong) {
            ToastHelper.showLongInfo(this, message);
        } else {
            ToastHelper.showShortInfo(this, message);
        }
    }

    public void dismissProgressDialog() {
        try {
            // The flag is cleared before dismiss, so it is reset even if dismiss throws; any
            // exception is swallowed.
            mIsProgressShow = false;
            mProgressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same 20-character rule as showToast, but with error-styled toasts.
     */
    public void showToastError(String errno) {
        if (errno != null) {
            if (errno.length() > MESSAGE_LENGTH_LIMIT) {
                ToastHelper.showLongError(this, errno);
            } else {
                ToastHelper.showShortError(this, errno);
            }
        }
    }

    public void showContentView() {
        isEmptyView = false;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    public void showEmptyView() {
        isEmptyView = true;
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.GONE);
        }

        // The stub is inflated only on the first call, and later calls reuse mEmptyLayout; a
        // non-null mEmptyViewStub marks that inflation has happened.
        if (mEmptyViewStub == null) {
            mEmptyViewStub = findViewById(R.id.viewstub_empty);
            mEmptyViewStub.inflate();
            mEmptyLayout = findViewById(R.id.layout_empty);
        }

        if (mEmptyLayout != null) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty view asks the subclass to reload, passing a null bundle; the
            // subclass decides whether to call showContentView.
            mEmptyLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    BaseActivity.this.loadContentView(null);
                }
            });
        }
    }

    /**
     * Called with null when the empty view is tapped; subclasses load or reload their data here.
     */
    public abstract void loadContentView(Bundle bundle);

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (isEmptyView) {
            showEmptyView();
        } else {
            showContentView();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        mToast = null;
    }

    public void setRequestedOrientation(int requestedOrientation) {
        // Mirrors the check in onCreate: on API 26 with a translucent or floating theme,
        // orientation requests are dropped.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Reads the theme's Window attributes through the platform's internal styleable array and
     * calls ActivityInfo.isTranslucentOrFloating by reflection; any failure yields false, so
     * orientation handling then proceeds as usual.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        TypedArray ta = null;
        try {
            int[] styleableRes = (int[])
                    Class.forName("com.android.internal.R$styleable")
                            .getField("Window")
                            .get(null);
            ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            //noinspection ResourceType
            result = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }
        return result;
    }

    /**
     * Sets screenOrientation on the private mActivityInfo to -1, the unspecified orientation; the
     * return value reports whether the reflection succeeded, and onCreate ignores it.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void showToastErrorV2(String error) {
        // Always shows a short error toast, whereas showToastError chooses the length from the
        // message size.
        ToastHelper.showShortError(this, error);
    }

    /**
     * Follows the same flow as showProgressDialog but with its own fragment and flag; it shows
     * under the first variant's tag, so onCreate's lookup of that tag also finds a restored dialog
     * of this kind.
     */
    @Override
    public void showProgressDialogV2(String text, boolean cancelable) {
        try {
            mProgressDialogV2.setMessageAndCancelable(text, cancelable);
            if (mIsProgressShowV2) {
                return;
            }

            if (!mProgressDialogV2.isAdded()) {
                mIsProgressShowV2 = true;
                mProgressDialogV2.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
                mProgressDialogV2.setCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialogInterface) {
                        BaseActivity.this.dismissProgressDialogV2();
                    }
                });
            }
        } catch (Exception e) {
            try {
                Field field = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved");
                field.setAccessible(true);
                field.set(getSupportFragmentManager(), Boolean.valueOf(false));
                mProgressDialogV2.setMessageAndCancelable(text, cancelable);
                mProgressDialogV2.show(getSupportFragmentManager(), ProgressDialogFragment.class.getSimpleName());
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void dismissProgressDialogV2() {
        try {
            // Clears the flag first and then dismisses, as dismissProgressDialog does.
            mIsProgressShowV2 = false;
            mProgressDialogV2.dismiss();
        } catch (Exception e) {
        }
    }
}
