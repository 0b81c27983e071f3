/*
 * Starts an activity for result from any FragmentActivity and delivers the result to a listener
 * instead of the activity's own onActivityResult. from() finds or adds a headless InlineFragment
 * under a fixed tag, and startForResult registers the listener in that fragment under request code
 * 102 before launching through it. Only one request can be pending per fragment.
 */
package com.zenvinia.sdk.thanos.inlineactivityresult;

import android.content.Intent;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.log.Logger;

public final class InlineActivityResult {
    public InlineFragment fragment;


    public static InlineActivityResult from(FragmentActivity activity) {
        InlineActivityResult inline = new InlineActivityResult();

        // A null or finishing activity yields an instance without a fragment, on which
        // startForResult does nothing.
        if (activity == null || activity.isFinishing()) {
            return inline;
        }
        final String fragmentTag = "INLINE_ACTIVITY_RESULT_FRAGMENT";

        InlineFragment inlineFragment;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        //检查当前 tag 是否已经存在对应的 InlineFragment
        inlineFragment = (InlineFragment) fragmentManager.findFragmentByTag(fragmentTag);
        //若不存在，创建新的 InlineFragment 并添加
        if (inlineFragment == null) {
            inlineFragment = new InlineFragment();
            fragmentManager.beginTransaction().add(inlineFragment, fragmentTag).commitAllowingStateLoss();
            // Executing at once lets a second from() call find the fragment by tag instead of
            // adding a duplicate.
            fragmentManager.executePendingTransactions();
        }
        inline.fragment = inlineFragment;

        return inline;
    }


    public final void startForResult(Intent intent, ActivityResultListener listener) {
        if (fragment != null){
            //检测重复请求
            SparseArray<ActivityResultListener> listeners = fragment.activityListeners;
            // A second request while one is pending is refused: its listener is never registered
            // or called.
            if (listeners.get(102) != null) {
                Logger.warn("There is already a activity request for requestCode 102");
            } else {
                //添加对应的 ActivityResultListener
                listeners.put(102, listener);
                SystemUtils.startActivityForResult(fragment, intent, 102);
            }
        }

    }
}
