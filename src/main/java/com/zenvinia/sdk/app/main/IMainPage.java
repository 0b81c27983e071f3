/*
 * Contract for a main-screen page object driven by MainActivity. Besides click, permission,
 * app-state, navigation, back-result, drawer-notice and weather callbacks, it mirrors the activity
 * lifecycle and key events. It also lets the host attach a MapFragment and toggle the drawer, and
 * it takes part in saving and restoring instance state.
 */
package com.zenvinia.sdk.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.didi.sdk.app.ActivityLifecycleManager;
import com.zenvinia.sdk.app.INavigationListener;
import com.zenvinia.sdk.app.OnBackResultListener;
import com.zenvinia.sdk.home.HomeNavDrawerFragment;
import com.zenvinia.sdk.map.MapFragment;
import com.zenvinia.sdk.weather.IWeather;

public interface IMainPage extends
        View.OnClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback,
        ActivityLifecycleManager.AppStateListener,
        INavigationListener,
        OnBackResultListener,
        HomeNavDrawerFragment.NoticeListener,
        IWeather {

    void setMapFragment(MapFragment mapHomeFragment);

    // 对应 MainActivity.dispatchXXXEvent()
    boolean onKeyDown(int keyCode, KeyEvent event);

    void setDrawerEnabled(boolean enabled);

    void onSaveInstanceState(Bundle realOutState);

    // 对应 MainActivity.dispatchXXXEvent()
    boolean onKeyUp(int keyCode, KeyEvent event);

    // 对应 MainActivity.dispatchXXXEvent()
    boolean onKeyLongPress(int keyCode, KeyEvent event);

    // 对应 MainActivity.dispatchXXXEvent()
    boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);

    /**
     * BaseMainPage implements these suffixed lifecycle methods by forwarding each to the matching
     * MainActivity dispatch method.
     */
    void onCreate2(Bundle savedInstanceState);

    void onDestroy2();

    void onStart();

    void onStop();

    void onResume2();

    void onPause();

    void onResumeFragments();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void restoreInstanceState(Bundle outState);

}
