/*
 * Keeps one shared record of the system-bar insets for Hummer pages and tells registered listeners
 * when they change. A page view is hooked with registerPage, after which the platform's inset
 * callbacks feed HummerApplyWindowInsetsListener. That listener copies the system-bar insets into
 * mCurrentInsets, persists top and bottom through saveWindowInsets and dispatches them to
 * listeners. loadConfig should run first: it opens the preferences store that saveWindowInsets
 * writes to and seeds the status and navigation bar heights from earlier saved values.
 * updateWindowInsets reads the insets straight from a view and saves them without notifying
 * anyone.
 */
package com.didi.hummer.render.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.didi.hummer.core.util.HMLog;
import com.didi.hummer.utils.BarUtils;
import com.didi.sdk.apm.SystemUtils;

import java.util.ArrayList;

public class SystemWindowInset {

    /**
     * Last system-bar insets seen; null until the first inset callback or updateWindowInsets,
     * which is how the listener tells its first call apart from later ones.
     */
    public Insets mCurrentInsets;

    public SharedPreferences preferences;
    public int mStatusBarHeight = 0;
    public int mNavigationBarHeight = 0;
    /**
     * Raw list of OnWindowInsetChangeListener objects; addOnWindowInsetChangeListener skips null
     * and duplicates, so each listener is called once per change.
     */
    public final ArrayList mWindowInsetListeners = new ArrayList();

    /**
     * Returns the single instance held by Holder, created when Holder is first loaded.
     */
    public static SystemWindowInset getInstance() {
        return Holder.instance;
    }

    public void addOnWindowInsetChangeListener(OnWindowInsetChangeListener listener) {
        if (listener != null && !mWindowInsetListeners.contains(listener)) {
            mWindowInsetListeners.add(listener);
        }
    }

    public final void dispatchWindowInsetsChanged(Insets newInsets) {
        HMLog.i("Hummer", "HummerEnv WindowInsetsChanged() left=" + newInsets.left + ",top=" + newInsets.top + ",right=" + newInsets.right + ",bottom=" + newInsets.bottom);
        if (!mWindowInsetListeners.isEmpty()) {
            // Listeners receive only the top and bottom values, which saveWindowInsets treats as
            // the status bar and navigation bar heights.
            for (OnWindowInsetChangeListener listener : (ArrayList<OnWindowInsetChangeListener>) mWindowInsetListeners) {
                if (listener != null) {
                    listener.onWindowInsetChanged(newInsets.top, newInsets.bottom);
                }
            }
        }
    }

    public Insets getCurrentInsets() {
        return mCurrentInsets;
    }

    public int getNavigationBarHeight() {
        return mNavigationBarHeight;
    }

    public int getStatusBarHeight() {
        return mStatusBarHeight;
    }

    public void loadConfig(Context context) {
        preferences = SystemUtils.getSharedPreferences(context, "system_window_inset_hummer_store", Context.MODE_PRIVATE);

        int statusBarHeight = BarUtils.getStatusBarHeight(context);
        int navigationBarHeight = 0;
        mStatusBarHeight = statusBarHeight;
        mNavigationBarHeight = navigationBarHeight;
        // Saved values win over the measured ones; the measured status bar height and a zero
        // navigation bar height are used only when nothing was saved yet.
        mStatusBarHeight = preferences.getInt("key_status_bar", statusBarHeight);
        mNavigationBarHeight = preferences.getInt("key_navigation_bar", navigationBarHeight);
    }

    public void registerPage(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, new HummerApplyWindowInsetsListener());
    }

    public void removeOnWindowInsetChangeListener(OnWindowInsetChangeListener listener) {
        if (listener != null) {
            mWindowInsetListeners.remove(listener);
        }
    }

    public final void saveWindowInsets(Insets newInsets) {
        HMLog.i("Hummer", "HummerEnv updateWindowInsets() left=" + newInsets.left + ",bottom=" + newInsets.bottom);
        mStatusBarHeight = newInsets.top;
        mNavigationBarHeight = newInsets.bottom;
        // Without a prior loadConfig the heights still update in memory but are not persisted.
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putInt("key_status_bar", mStatusBarHeight).putInt("key_navigation_bar", mNavigationBarHeight).apply();
        }
    }

    public void unRegisterPage(View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, null);
    }

    public void updateWindowInsets(View view) {
        if (view != null) {
            WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(view);
            // Nothing changes when the view yields no root insets.
            if (rootWindowInsets != null) {
                Insets insets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
                mCurrentInsets = Insets.of(insets.left, insets.top, insets.right, insets.bottom);
                saveWindowInsets(mCurrentInsets);
            }
        }
    }

    public class HummerApplyWindowInsetsListener implements OnApplyWindowInsetsListener {
        @Override
        public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
            SystemWindowInset inset = SystemWindowInset.this;
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets curInsets = inset.mCurrentInsets;
            if (curInsets != null) {
                // 仅在系统栏尺寸变化时更新并通知
                if (!curInsets.equals(insets)) {
                    inset.mCurrentInsets = Insets.of(insets.left, insets.top, insets.right, insets.bottom);
                    inset.saveWindowInsets(inset.mCurrentInsets);
                    inset.dispatchWindowInsetsChanged(inset.mCurrentInsets);
                }
                // The incoming insets are returned unconsumed.
                return windowInsets;
            }
            // First callback: there are no earlier insets to compare, so store, save and notify
            // unconditionally.
            inset.mCurrentInsets = Insets.of(insets.left, insets.top, insets.right, insets.bottom);
            inset.saveWindowInsets(inset.mCurrentInsets);
            inset.dispatchWindowInsetsChanged(inset.mCurrentInsets);
            return windowInsets;
        }
    }

    public static class Holder {
        public static final SystemWindowInset instance = new SystemWindowInset();
    }
}
