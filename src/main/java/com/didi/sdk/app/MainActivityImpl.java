/*
 * Hosts the home screen. onCreate inflates the layout, puts a home fragment into the entrance view
 * and hands the launch intent to IntentDispatcher providers found through ServiceLoader. Key-up
 * events seen while the fragment back stack is empty go first to the home fragment. After that,
 * the back key must be pressed twice within three seconds before the default handling runs.
 */
package com.didi.sdk.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.intent.IntentDispatcher;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.foundation.spi.ServiceLoader;
import com.zenvinia.rider.R;

import java.util.Iterator;

@RequiresApi(api = 3)
public class MainActivityImpl extends NimbleMainActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static Logger logger = LoggerFactory.getLogger("NimbleMainActivity");

    /**
     * Static, so it is shared by all instances and outlives a recreated activity. Starting at 0
     * makes the first press always count as stale.
     */
    private static long lastBackPressTime = 0;
    private boolean backPressed;
    private FrameLayout container;
    private Fragment homeFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_home);
        initViews();
        initListeners();
        initLayoutParams();
        if (getIntent() != null) {
            dispatchIntent(getIntent());
        }
    }

    /**
     * Offers the intent to each provider in ServiceLoader order and stops at the first one that
     * returns true; if none accepts it, nothing happens.
     */
    private void dispatchIntent(Intent intent) {
        Iterator iterator = ServiceLoader.load(IntentDispatcher.class).iterator();
        while (iterator.hasNext()) {
            if (((IntentDispatcher) iterator.next()).dispatch(intent, this)) {
                break;
            }
        }
    }

    private void initViews() {
        container = (FrameLayout) findViewById(R.id.container);
        getSupportFragmentManager();
        initHomeFragment();
    }

    private void initLayoutParams() {
    }

    private void initListeners() {
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Flushes pending fragment transactions after the state is saved. An
            // IllegalStateException here is printed and ignored, so saving never fails because of
            // it.
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private Fragment getHomeFragment() {
        return homeFragment;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The custom handling applies only on the home screen with an empty back stack; otherwise
        // the event goes straight to the superclass.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Fragment fragment = getHomeFragment();
            // The home fragment gets first refusal if it implements KeyEvent.Callback; returning
            // true from it consumes the event.
            if (fragment instanceof KeyEvent.Callback && ((KeyEvent.Callback) fragment).onKeyUp(keyCode, event)) {
                return true;
            }
            // On a first, isolated back press the event is consumed here; only a second press
            // inside the window falls through to the superclass.
            if (keyCode == KeyEvent.KEYCODE_BACK && !isDoubleBackPress()) {
                return true;
            }
            backPressed = true;
        }
        boolean result = false;
        // Any exception from the superclass is swallowed and the event is reported as not handled.
        try {
            result = super.onKeyUp(keyCode, event);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Gives true only when the previous recorded press was at most 3000 ms ago. A stale press is
     * recorded and gives false. For example, a press at 10000 records 10000 and gives false, then
     * a press at 11500 differs by 1500 and gives true. The time is left unchanged on true, so a
     * third press at 12500 also gives true.
     */
    private boolean isDoubleBackPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 3000) {
            lastBackPressTime = currentTime;
            return false;
        } else {
            return true;
        }
    }

    private void initHomeFragment() {
        // An empty Fragment stands in when nothing is loaded for the "extended" key, so the
        // transaction always has a fragment to place.
        homeFragment = DataLoadUtil.load(Fragment.class, "extended");
        if (homeFragment == null) {
            homeFragment = new Fragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.home_entrance_view, homeFragment);
        // Allowing state loss keeps the commit from throwing if the state has already been saved.
        fragmentTransaction.commitAllowingStateLoss();
        try {
            // Runs the replace now so the fragment is attached before the visibility hint is set;
            // any failure is logged and ignored.
            getSupportFragmentManager().executePendingTransactions();
            homeFragment.setUserVisibleHint(true);
        } catch (Exception e) {
            logger.d("executePendingTransactions exception", e);
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
