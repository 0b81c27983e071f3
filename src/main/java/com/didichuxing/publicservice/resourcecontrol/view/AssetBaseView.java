/*
 * Base RelativeLayout for resource-position views that carries page context set from outside: the
 * activity (held weakly), the hosting fragment, a page token, a resource ID and a dialog fragment.
 * Callers fill these through the setters; openView needs the activity to have been set before it
 * can show a web dialog over it.
 */
package com.didichuxing.publicservice.resourcecontrol.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.didichuxing.publicservice.general.ConstantUtils;
import com.didichuxing.publicservice.resourcecontrol.fragments.AssetBasicFragment;

import java.lang.ref.WeakReference;

/**
 * 可从中获取页面所在activity、fragment及token的视图基类
 */
public class AssetBaseView extends RelativeLayout {

    //当前activity，用弱引用持有
    public WeakReference<Activity> activityRef;
    //当前fragment
    public AssetBasicFragment fragment = null;
    //当前页面的token
    public String token;

    //当前页面的资源位ID
    public ConstantUtils.ResourceId resourceId;
    //持有的dialogFragment引用
    public DialogFragment dialogFragment;


    public AssetBaseView(Context context) {
        super(context);
    }

    public AssetBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AssetBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 获取activity
     */
    public Activity getActivity() {
        // activityRef stays null until setActivity runs, so calling this earlier throws a
        // NullPointerException; afterwards it returns null once the activity has been
        // garbage-collected.
        return activityRef.get();
    }

    /**
     * 获取fragment，本接口返回值可能为null
     */
    public AssetBasicFragment getFragment() {
        return fragment;
    }

    /**
     * 获取资源位ID
     */
    public ConstantUtils.ResourceId getResourceId() {
        return resourceId;
    }

    /**
     * 获取标记本页面的token，本接口返回值可能为null
     */
    public String getToken() {
        return token;
    }

    /**
     * 设置activity信息
     */
    public void setActivity(Activity activity) {
        // The weak reference lets the activity be collected while this view outlives it; each call
        // replaces the previous reference.
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * 设置dialogFragment
     */
    public void setDialogFragment(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    /**
     * 设置fragment信息
     */
    public void setFragment(AssetBasicFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 设置resourceId
     */
    public void setResourceId(ConstantUtils.ResourceId resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * 设置token
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * 空实现
     */
    public void setUsedInSDKFragment(boolean usedInSDKFragment) {
    }

    /**
     * Opens the link of bundle (EXTRA_WEBVIEW_URL) in a web pop-up over this view's activity;
     * does nothing when the activity is gone or is not a FragmentActivity.
     */
    protected void openView(android.content.Context context, android.os.Bundle bundle, boolean fullScreen) {
        Activity activity = getActivity();
        // The cast below needs a FragmentActivity for its support fragment manager, and a
        // finishing activity gets no new dialog; a null activity also fails instanceof, so
        // isFinishing is never called on null.
        if (!(activity instanceof androidx.fragment.app.FragmentActivity) || activity.isFinishing()) {
            return;
        }
        com.didichuxing.publicservice.resourcecontrol.dialogfragments.AssetWebviewDialogFragment fragment =
                new com.didichuxing.publicservice.resourcecontrol.dialogfragments.AssetWebviewDialogFragment();
        // The caller's bundle becomes the dialog's arguments unchanged; context and fullScreen are
        // not used.
        fragment.setArguments(bundle);
        // The tag AssetWebview names this dialog inside the fragment manager.
        com.didichuxing.publicservice.resourcecontrol.dialogfragments.DialogFragmentFactory.showDialogFragment(
                ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager(), fragment, "AssetWebview");
    }
}
