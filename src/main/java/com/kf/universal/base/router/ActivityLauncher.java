/*
 * Starts activities for a result and routes each result to a callback through a headless fragment
 * attached to the host. forActivity or forFragment must be called first. Each reuses or adds a
 * retained fragment tagged "ActivityLauncher" and binds it to a new launcher.
 * startActivityForResult picks a free request code and stores the callback in that fragment's
 * table. It then passes fragment, intent and code on to SystemUtils. Later the fragment's
 * onActivityResult looks up and removes the callback for that code.
 */
package com.kf.universal.base.router;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.apm.SystemUtils;

public class ActivityLauncher {
    /**
     * Only one of these is set by the factory methods, and startActivityForResult checks
     * fragmentV4 first.
     */
    public RouterFragmentV4 fragmentV4;
    public RouterFragment fragment;

    public static ActivityLauncher forActivity(Activity activity) {
        ActivityLauncher launcher = new ActivityLauncher();
        // Finding the existing fragment by tag lets repeated calls in one activity share a single
        // callback table.
        RouterFragment router = (RouterFragment) activity.getFragmentManager().findFragmentByTag("ActivityLauncher");
        if (router == null) {
            router = new RouterFragment();
            FragmentManager manager = activity.getFragmentManager();
            // executePendingTransactions runs the add at once, so the next lookup by tag finds
            // this fragment instead of adding a second. commitAllowingStateLoss lets the add go
            // through even after state is saved.
            manager.beginTransaction().add(router, "ActivityLauncher").commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        launcher.fragment = router;
        return launcher;
    }

    public final void startActivityForResult(Intent intent, Callback callback) {
        if (fragmentV4 != null) {
            // Tries up to 10 random codes in 0..65534 for one not yet in the table. If all 10 are
            // taken, the last code drawn is used and put overwrites its old callback.
            int max = 10;
            int code = 0;
            while (max-- > 0) {
                code = fragmentV4.random.nextInt(65535);
                if (fragmentV4.callbacks.indexOfKey(code) < 0) break;
            }
            fragmentV4.callbacks.put(code, callback);
            SystemUtils.q(fragmentV4, intent, code);
        } else if (fragment != null) {
            int max = 10;
            int code = 0;
            while (max-- > 0) {
                code = fragment.random.nextInt(65535);
                if (fragment.callbacks.indexOfKey(code) < 0) break;
            }
            fragment.callbacks.put(code, callback);
            SystemUtils.p(fragment, intent, code);
        } else {
            // Reached when the launcher was made with new instead of forActivity or forFragment.
            throw new RuntimeException("please do init first!");
        }
    }

    /**
     * Receives the result code and data intent of the finished activity, once per request.
     */
    public interface Callback {
        void onResult(int result, Intent data);
    }

    public static ActivityLauncher forFragment(Fragment from) {
        // The fragment must be attached, since a null from getActivity makes the next call throw.
        FragmentActivity fragmentActivity = from.getActivity();
        ActivityLauncher activityLauncher = new ActivityLauncher();
        androidx.fragment.app.FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        final String tag = "ActivityLauncher";
        RouterFragmentV4 aLV4 = (RouterFragmentV4) fm.findFragmentByTag(tag);
        if (aLV4 == null) {
            aLV4 = new RouterFragmentV4();
            androidx.fragment.app.FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // Same immediate add as in forActivity, here through the support fragment manager.
            fragmentManager.beginTransaction().add(aLV4, tag).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        activityLauncher.fragmentV4 = aLV4;
        return activityLauncher;
    }
}
