/*
 * Hosts a navigation drawer whose view and data come from an ISidebarDelegate: the instance set on
 * this fragment, or else a static one. Fragment lifecycle steps are passed on to the delegate
 * (init, createView then initViews, onPause when the view is destroyed, onDestroy). The delegate
 * calls back through onMessage with codes 1 to 3. setupDrawer must run before any drawer
 * operation, since it supplies the DrawerLayout, the drawer view and the toggle. Opening the
 * drawer unlocks it, marks the sidebar open in RecoverStore, tracks analytics and asks the
 * delegate to load data; closing it refreshes the delegate, may clear RecoverStore and locks the
 * drawer closed.
 */
package com.zenvinia.sdk.home;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.didi.drouter.api.DRouter;
import com.didi.sdk.apm.SystemUtils;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.recover.RecoverStore;
import com.zenvinia.sdk.sidebar.ISidebarDelegate;
import com.zenvinia.sdk.sidebar.coupon.CouponStore;
import com.zenvinia.sdk.util.KFOmegaHelper;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class HomeNavDrawerFragment extends Fragment implements ISidebarDelegate.IReceiver {

    /**
     * Persisted under "navigation_drawer_learned" the first time the drawer opens.
     */
    private boolean drawerLearned;
    private DrawerLayout drawerLayout;
    private View drawerView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * One-shot flag. It keeps RecoverStore from being cleared at the next close and is reset each
     * time the drawer opens.
     */
    private boolean keepRecover;

    private NoticeListener noticeListener;
    private boolean isSidebarOpen;
    /**
     * Shared by all instances and used when no instance delegate is set. onDestroy clears it, so
     * it must be set again for any later fragment.
     */
    private static ISidebarDelegate sidebarDelegate;
    private ISidebarDelegate delegate;

    public static void setSidebarDelegate(ISidebarDelegate delegate) {
        sidebarDelegate = delegate;
    }

    public final void setDelegate(ISidebarDelegate delegate) {
        this.delegate = delegate;
    }

    private ISidebarDelegate resolveDelegate() {
        // The instance delegate takes precedence over the static one.
        return delegate != null ? delegate : sidebarDelegate;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSidebarOpen) {
            // While the sidebar is open, returning to the fragment refreshes coupons.
            CouponStore.getInstance().fetchCoupons(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().unregister(this);
        if (resolveDelegate() != null) {
            resolveDelegate().onPause();
        }
    }

    @Override
    public final void onMessage(Message msg) {
        // Code 1 passes arg1 == 1 to the notice listener as the notice flag, code 2 closes the
        // drawer and code 3 opens it; other codes are ignored. Codes 2 and 3 need setupDrawer to
        // have run.
        switch (msg.what) {
            case 1:
                if (noticeListener != null) {
                    noticeListener.onNoticeChanged(msg.arg1 == 1);
                }
                break;
            case 2:
                closeSidebar();
                break;
            case 3:
                openSidebar();
                break;
            default:
        }
    }

    @Subscriber(tag = "showSidebar")
    public void onReceive(String action) {
        // The action string is not used; any "showSidebar" post opens the drawer, which needs
        // setupDrawer to have run.
        drawerLayout.openDrawer(drawerView);
    }

    public final void setKeepRecover(boolean keepRecover) {
        this.keepRecover = keepRecover;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawerLearned = SystemUtils.getDefaultSharedPreferences(getActivity()).getBoolean("navigation_drawer_learned", false);
        if (resolveDelegate() != null) {
            resolveDelegate().init(getActivity(), this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Enables options-menu callbacks, so onOptionsItemSelected can pass items to the drawer
        // toggle.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (resolveDelegate() != null) {
            return resolveDelegate().createView(getActivity());
        }
        // Without a delegate, an empty placeholder view is returned.
        return new View(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view from createView is in place now; initViews fills it before loadData can run.
        if (resolveDelegate() != null) {
            resolveDelegate().initViews();
        }
    }

    @Override
    public void onDestroy() {
        // Both the instance and the static delegate are cleared only when one of them was present.
        if (resolveDelegate() != null) {
            resolveDelegate().onDestroy();
            sidebarDelegate = null;
            delegate = null;
        }
        super.onDestroy();
    }

    public final boolean isDrawerOpen() {
        // Returns false before setupDrawer has supplied the layout.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    public final void lockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public final void unlockDrawer() {
        if (drawerLayout != null) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    public final void setupDrawer(int fragmentId, DrawerLayout drawerLayout) {
        // The drawer view is looked up in the activity's layout, not in this fragment's view.
        drawerView = getActivity().findViewById(R.id.navigation_drawer);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerToggle = new ActionBarDrawerToggle(getActivity(), this.drawerLayout,
                R.drawable.ic_drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // The callback can fire after the fragment is detached; without this guard,
                // getActivity would return null.
                if (!isAdded()) {
                    return;
                }
                isSidebarOpen = false;
                getActivity().supportInvalidateOptionsMenu();
                if (resolveDelegate() != null) {
                    resolveDelegate().refresh();
                    // RecoverStore is cleared only when a delegate exists and keepRecover was not
                    // set since the last open.
                    if (!keepRecover) {
                        RecoverStore.getInstance().clear();
                    }
                }
                RecoverStore.getInstance().setSidebarOpen(false);
                // Locked closed after closing, so users cannot swipe it open; openSidebar and
                // onReceive still open it programmatically.
                lockDrawer();
                KFOmegaHelper.trackPage("home");
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Reset before the isAdded check, so the flag clears even when the fragment is
                // detached.
                keepRecover = false;
                if (!isAdded()) {
                    return;
                }
                isSidebarOpen = true;
                KFOmegaHelper.trackEvent("kf_personal_pg_sw");
                KFOmegaHelper.trackPage("sidebar");
                // The preference is written only on the first open ever.
                if (!drawerLearned) {
                    drawerLearned = true;
                    SystemUtils.getDefaultSharedPreferences(getActivity()).edit().putBoolean("navigation_drawer_learned",
                            drawerLearned).apply();
                }
                getActivity().supportInvalidateOptionsMenu();
                loadSidebarData();
                RecoverStore.getInstance().setSidebarOpen(true);
                unlockDrawer();
            }

            private void loadSidebarData() {
                if (resolveDelegate() != null) {
                    final Bundle params = new Bundle();
                    // The delegate receives an empty Bundle.
                    resolveDelegate().loadData(params);
                }
            }
        };
        // Posted so syncState runs after the layout pass, when the drawer's restored open or
        // closed state is known.
        this.drawerLayout.post(this::syncDrawerState);
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    private void syncDrawerState() {
        drawerToggle.syncState();
    }

    public final void openSidebar() {
        // Starts the DRouter route for opening the sidebar before sliding the drawer open.
        DRouter.build("/theone/sidebar/open").start(drawerView.getContext());
        drawerLayout.openDrawer(drawerView);
    }

    public final void closeSidebar() {
        drawerLayout.closeDrawer(drawerView);
    }

    public final void setNoticeListener(HomeNavDrawerFragment.NoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home/up item; other items go to the default handling.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receives the flag carried by message code 1.
     */
    public interface NoticeListener {
        void onNoticeChanged(boolean hasNotice);
    }
}
