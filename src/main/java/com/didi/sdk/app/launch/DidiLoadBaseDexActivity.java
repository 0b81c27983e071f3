package com.didi.sdk.app.launch;

import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.didi.commoninterfacelib.permission.TheOneBaseActivity;

/**
 * Activity of the ":loaddex" process (NimbleApplication skips MultiDex there): once the
 * subclass's permission check passes, it installs the secondary dex files off the main thread
 * and then hands over to the subclass to start the app again in its main process.
 */
public abstract class DidiLoadBaseDexActivity extends TheOneBaseActivity {

    private volatile boolean loading = false;

    /** True when loading may start now; false when the subclass calls continueLoading later. */
    protected abstract boolean checkPermissions();

    /** Starts the app again once the dex files are installed. */
    protected abstract void restartApp();

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        if (checkPermissions()) {
            continueLoading();
        }
    }

    /** Installs the dex files once; later calls while or after loading do nothing. */
    protected void continueLoading() {
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MultiDex.install(getApplicationContext());
                } catch (Throwable e) {
                    Log.e("DidiLoadBaseDexActivity", "dex install failed", e);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        restartApp();
                    }
                });
            }
        }, "didi-loaddex").start();
    }
}
