package com.zenvinia.sdk.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didichuxing.foundation.spi.ServiceLoader;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.navigation.INavigationSum;
import com.zenvinia.sdk.app.navigation.NavigationFactory;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.home.ITitleBarDelegate;
import com.zenvinia.sdk.home.reminder.IUnOpenReminderDelegate;
import com.zenvinia.sdk.map.MapFragment;
import com.zenvinia.sdk.weather.IWeather;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the missing home-page business helper com.zenvinia.sdk.app.BusinessContextHelper:
 * owns the page navigation of the main activity (pages go into R.id.content_frame), makes one
 * BusinessContext per business (by link host or name) wired to the home map, top bar and
 * navigation, creates business entrance pages through the router, and forwards keys, dialogs and
 * back-stack requests to the navigation. Work posted before start() waits until then.
 */
public class BusinessContextHelper {
    private final FragmentActivity activity;
    private final IWeather weather;
    private final ITitleBarDelegate titleBar;
    private final IUnOpenReminderDelegate unOpenReminder;
    private final Map<String, BusinessContext> contexts = new LinkedHashMap<>();
    private final List<Runnable> pending = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private INavigationSum navigation;
    private BusinessContext homeContext;
    private boolean started;

    public BusinessContextHelper(FragmentActivity activity, IWeather weather, ITitleBarDelegate titleBar,
                                 IUnOpenReminderDelegate unOpenReminder) {
        this.activity = activity;
        this.weather = weather;
        this.titleBar = titleBar;
        this.unOpenReminder = unOpenReminder;
    }

    /** Creates the page navigation and the home business context. */
    public void init() {
        if (navigation == null) {
            navigation = NavigationFactory.assignNavigation(activity.getSupportFragmentManager(), R.id.content_frame);
        }
        OneNavigation.INSTANCE.setMBusinessContextHelper(this);
        homeContext = createBusinessContext("home");
        BusinessContextManager.getInstance().setCurrentBusinessContext(homeContext);
    }

    /** Runs what was posted while not started. */
    public void start() {
        List<Runnable> todo;
        synchronized (pending) {
            started = true;
            todo = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable runnable : todo) {
            mainHandler.post(runnable);
        }
    }

    /** Runs the task on the main thread once start() has been called. */
    public void postWhenReady(Runnable runnable) {
        synchronized (pending) {
            if (!started) {
                pending.add(runnable);
                return;
            }
        }
        mainHandler.post(runnable);
    }

    public void setNavigationListener(INavigationListener listener) {
        if (navigation != null) {
            navigation.setNavigationListener(listener);
        }
    }

    public void setTopFragmentChangeListener(ITopFragmentChangeListener listener) {
        if (navigation != null) {
            navigation.setTopFragmentChangeListener(listener);
        }
    }

    public void setOnBackResultListener(OnBackResultListener listener) {
        if (navigation != null) {
            navigation.setOnBackResultListener(listener);
        }
    }

    /** The home page's business context. */
    public BusinessContext getBusinessContext() {
        if (homeContext == null) {
            homeContext = createBusinessContext("home");
        }
        return homeContext;
    }

    /** The business context for a link's host (made on first use). */
    public BusinessContext getBusinessContext(Uri uri) {
        return createBusinessContext(uri);
    }

    public BusinessContext createBusinessContext(Uri uri) {
        String host = uri == null ? null : uri.getHost();
        return createBusinessContext(host == null ? "home" : host);
    }

    /** The business context of that name, wired to the home page's map, top bar and navigation. */
    public BusinessContext createBusinessContext(String name) {
        BusinessContext context = contexts.get(name);
        if (context == null) {
            context = new BusinessContext();
            contexts.put(name, context);
        }
        assemble(context);
        return context;
    }

    /**
     * The page registered for the intent's link; for a business entrance link with none, the ride
     * home page from IHomeFragmentFinder (the main page shows it in home_entrance_view).
     */
    public Fragment createFragment(BusinessContext businessContext, Intent intent) {
        Fragment page = navigation == null ? null : navigation.matchPage(businessContext, intent);
        if (page == null && intent.getData() != null && "/entrance".equals(intent.getData().getPath())) {
            IHomeFragmentFinder finder = ServiceLoader.load(IHomeFragmentFinder.class).get();
            page = finder == null ? null : finder.getHomeFragment();
            if (page instanceof IComponent) {
                ((IComponent) page).setBusinessContext(businessContext);
            }
        }
        return page;
    }

    /** Re-wires every business context (e.g. once the map is ready). */
    public void refresh() {
        for (BusinessContext context : contexts.values()) {
            assemble(context);
        }
    }

    public void onPostResume() {
        if (navigation != null) {
            navigation.onResume();
        }
    }

    public void onBackToHome() {
        BusinessContextManager.getInstance().setInHomePage(true);
        if (homeContext != null) {
            homeContext.restoreTitleBar();
        }
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        synchronized (pending) {
            pending.clear();
        }
        if (OneNavigation.INSTANCE.getMBusinessContextHelper() == this) {
            OneNavigation.INSTANCE.setMBusinessContextHelper(null);
        }
        NavigationFactory.INSTANCE.destroy();
        navigation = null;
    }

    /** Pops the page stack; the flags are the navigation's (e.g. 2 = back to the home page). */
    public void route(int flags) {
        if (navigation != null) {
            navigation.popBackStack(flags);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return navigation != null && navigation.onKeyDown(keyCode, event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return navigation != null && navigation.onKeyUp(keyCode, event);
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return navigation != null && navigation.onKeyLongPress(keyCode, event);
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return navigation != null && navigation.onKeyMultiple(keyCode, repeatCount, event);
    }

    public void showDialog(DialogFragment dialog) {
        if (navigation != null) {
            navigation.showDialog(dialog);
        }
    }

    public void dismissDialog(DialogFragment dialog) {
        if (navigation != null) {
            navigation.dismissDialog(dialog);
        }
    }

    private void assemble(BusinessContext context) {
        MapFragment mapFragment = findMapFragment();
        context.assemble(activity, navigation,
                mapFragment == null ? null : mapFragment.getMap(),
                mapFragment == null ? null : mapFragment.getMaskView(),
                mapFragment == null ? null : mapFragment.getMapFlowView(),
                titleBar, unOpenReminder,
                mapFragment == null ? null : mapFragment.getLocation(),
                weather, null);
    }

    private MapFragment findMapFragment() {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.home_map_fragment);
        return fragment instanceof MapFragment ? (MapFragment) fragment : null;
    }
}
