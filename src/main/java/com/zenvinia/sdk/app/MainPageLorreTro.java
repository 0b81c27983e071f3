/*
 * Builds and runs the home screen for a MainActivity. It lays out the drawer, map, top bar and
 * entrance container, loads the sidebar and wizard services, and schedules a location-permission
 * check. When the map fragment attaches, it configures the BusinessContextHelper, registers an
 * app-state listener and, once the helper is ready, swaps in an entrance fragment. Activity
 * lifecycle, new-intent, key and dialog calls are forwarded to the helper, the
 * ActivityDelegateManager and the current entrance fragment. Key events go to the entrance
 * fragment while the fragment back stack is empty and to the helper otherwise. Listeners
 * registered during setup are removed in dispatchDestroy, which may then end the process.
 */
package com.zenvinia.sdk.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.common.map.Map;
import com.didi.commoninterfacelib.permission.PermissionUtil;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.app.delegate.ActivityDelegateManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.util.ExitUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.publicservice.resourcecontrol.utils.ResourceManager;
import com.heytap.mcssdk.PushManager;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.caremode.CareModeHelper;
import com.zenvinia.sdk.app.main.v6.VirtualStatusBar;
import com.zenvinia.sdk.business.container.MiddleContainerManager;
import com.zenvinia.sdk.business.container.VideoPlayerManager;
import com.zenvinia.sdk.business.lawpop.LawPopDialogManager;
import com.zenvinia.sdk.common.task.TaskScheduler;
import com.zenvinia.sdk.component.protocol.ComponentLoadUtil;
import com.zenvinia.sdk.component.protocol.ISidebarComponent;
import com.zenvinia.sdk.home.BizEntranceFragment;
import com.zenvinia.sdk.home.HomeNavDrawerFragment;
import com.zenvinia.sdk.home.model.BusinessInfo;
import com.zenvinia.sdk.home.v6.HomeTopFragment;
import com.zenvinia.sdk.location.lbs.store.ReverseLocationStore;
import com.zenvinia.sdk.login.LoginHelper;
import com.zenvinia.sdk.map.MapFragment;
import com.zenvinia.sdk.permission.PermissionTips;
import com.zenvinia.sdk.sidebar.ISidebarDelegate;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.spi.IMainActivityCommonProductWizardDelegate;
import com.zenvinia.sdk.util.ActivityCompatUtils;
import com.zenvinia.sdk.util.AppUtils;
import com.zenvinia.sdk.util.init.OneMessageInit;
import com.zenvinia.sdk.util.publicservice.PublicServiceUtil;
import com.zenvinia.sdk.widget.KFreeDialog;

import org.simple.eventbus.EventBus;

/**
 * Also acts as the helper's top-fragment listener, so onTopFragmentChanged switches the content
 * frame between full-screen and below-status-bar layouts.
 */
public class MainPageLorreTro extends CommonMainPage implements ITopFragmentChangeListener {
    private HomeNavDrawerFragment navDrawerFragment;

    private MapFragment mapFragment;
    private BusinessContextHelper businessContextHelper;
    private Map map;

    private LoginListeners.LoginListener loginListener;
    private LoginListeners.UserInfoListener userInfoListener;
    private ActivityLifecycleManager.AppStateListener appStateListener;
    private ActivityDelegateManager activityDelegateManager;
    private IMainActivityCommonProductWizardDelegate mWizardDelegate;
    private ISidebarDelegate mSidebarDelegate;

    private HomeTopFragment homeTopFragment;
    private VirtualStatusBar virtualStatusBar;
    private ViewGroup entranceView;
    private ViewGroup contentFrame;
    private com.didi.unifylogin.listener.LoginListeners.LoginOutListener loginOutListener;

    /**
     * Set on every key down and cleared on the matching key up, so dispatchKeyUp only runs its own
     * handling for a press whose down half also passed through this page.
     */
    private boolean backKeyPressed;
    /**
     * Set to true by onLeaveHome and back to false by onBackToHome; each handler checks it first,
     * so repeated calls for the same transition do nothing.
     */
    private boolean atHome;
    /**
     * Set by preLeaveHome and cleared by onLeaveHome; no other method here reads it.
     */
    private boolean leavingHome = false;
    /**
     * Set in dispatchKeyUp when a key-up falls through the home-level handling; dispatchDestroy
     * reads it to decide whether to call System.exit.
     */
    private boolean exitRequested;
    /**
     * Loaded lazily by checkLocationPermission; onLocationPermissionResult relies on it, which
     * holds because that callback is only registered after the load.
     */
    private SharedPreferences preferences;

    /**
     * Both coarse and fine location are checked and requested together as one group.
     */
    private String[] locationPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    private static Logger logger = LoggerFactory.getLogger("MainPageV6");

    public MainPageLorreTro(MainActivity context) {

        super(context);
    }

    @Override
    public final void onPageCreate(Bundle savedInstanceState) {
        // Resets the shared ResourceManager.WINDOW_SHOWING flag before anything else on the page
        // is created.
        ResourceManager.WINDOW_SHOWING = false;
        super.onPageCreate(savedInstanceState);
        // Runs before initViews so mSidebarDelegate is already set when initViews passes it to the
        // drawer fragment.
        initSidebar();
        // Android only accepts window features before content is added, so this call must stay
        // ahead of setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.setContentView(R.layout.a_home_lorretro);

        // initViews must come before ensureBusinessContextHelper, because the helper's constructor
        // takes homeTopFragment, which is looked up here.
        initViews();
        initToolbar();
        StatusBarLightingCompat.setStatusBarLighting(activity, true, Color.TRANSPARENT);
        activityDelegateManager = new ActivityDelegateManager(activity);
        activityDelegateManager.onCreate();
        // The loaded delegate is used right away and again by the app-state listener whenever the
        // app returns to the foreground.
        mWizardDelegate = ComponentLoadUtil.loadService(IMainActivityCommonProductWizardDelegate.class);
        ensureBusinessContextHelper();
        mWizardDelegate.onMainActivityCreate(activity, businessContextHelper.getBusinessContext());

        // The permission check is deferred to the TaskScheduler instead of running inline during
        // creation.
        TaskScheduler.getInstance().execute(this::checkLocationPermission, 16);
    }

    private void checkLocationPermission() {
        if (preferences == null) {
            preferences = SystemUtils.getSharedPreferences(activity);
        }
        // 不再提示
        int noLongerAsk = preferences.getInt("LOC_PERMISSION_DENY_FLAG", 0);
        // Only onLocationPermissionResult writes 1, after a denial; nothing shown here clears it,
        // so after one denial this page never prompts again.
        if (noLongerAsk == 1) {
            return;
        }

        // The tip view stays on screen while the system prompt is open, and the result callback
        // removes it.
        if (!PermissionUtil.checkPermissions(activity, locationPermissions)) {
            final PermissionTips.TipsView tipsView = PermissionTips.showTips(activity,
                    getString(R.string.permission_tips_loc_perm_title), getString(R.string.permission_tips_loc_perm_content));

            PermissionUtil.requestPermissions(activity, (isGranted, name) -> {
                onLocationPermissionResult(tipsView, isGranted, name);
            }, locationPermissions, false);
        }
    }

    /**
     * On denial, stores flag 1 so later checks skip the prompt; on grant, unpauses the map
     * fragment's location if it has one. In both cases the tip view is removed.
     */
    private void onLocationPermissionResult(PermissionTips.TipsView tipsView, boolean isGranted, String[] name) {
        if (!isGranted) {
            // 不再提示
            preferences.edit().putInt("LOC_PERMISSION_DENY_FLAG", 1).apply();
        } else if (mapFragment.getLocation() != null) {
            mapFragment.getLocation().setPaused(false); // the map's start found no permission: start it now
        }
        if (tipsView != null) {
            tipsView.removeFromParent();
        }
    }

    private void initViews() {
        initVideoPlayer();

        // getCurrentFragment returns a FragmentManager here; the entrance fragment itself is read
        // through getCurrentFragment2.
        FragmentManager fm = getCurrentFragment();
        navDrawerFragment = (HomeNavDrawerFragment)
                fm.findFragmentById(R.id.navigation_drawer);
        // mSidebarDelegate can still be null at this point if the sidebar component returned no
        // delegate.
        navDrawerFragment.setDelegate(mSidebarDelegate);
        setupDrawerAndListeners();

        mapFragment = (MapFragment) fm.findFragmentById(R.id.home_map_fragment);

        homeTopFragment = (HomeTopFragment) fm.findFragmentById(R.id.home_top_fragment);
        homeTopFragment.setUserIconClickListener(this::onHomeTopClick);

        virtualStatusBar = (VirtualStatusBar) findViewById(R.id.virtual_status_bar);
        ViewGroup.LayoutParams layoutParams =
                virtualStatusBar.getLayoutParams();
        // The virtual status bar gets the real status-bar height, and setFullScreenLayout anchors
        // the content frame below it.
        layoutParams.height = AppUtils.getStatusBarHeight(activity);
        virtualStatusBar.setLayoutParams(layoutParams);

        View layout = findViewById(R.id.container_mid_layout);
        // The middle-container parent is static state, so a second page does not replace a parent
        // that is already attached; dispatchDestroy calls MiddleContainerManager.clear.
        if (layout instanceof ViewGroup && !MiddleContainerManager.isAttached()) {
            MiddleContainerManager.setParentLayout((ViewGroup) layout);
        }

        entranceView = (ViewGroup) findViewById(R.id.home_entrance_view);
        contentFrame = (ViewGroup) findViewById(R.id.content_frame);
    }

    /**
     * Clicks on the user icon are ignored until the map fragment reports that the map is ready.
     */
    private void onHomeTopClick(View view) {
        if (mapFragment.isMapReady()) {
            openNavDrawerIfAllowed();
        }
    }

    private void initVideoPlayer() {
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // The player is created and started here but kept in no field.
        VideoPlayerManager videoPlayerManager = new VideoPlayerManager(activity, surfaceView);
        videoPlayerManager.playPromotionalVideo();
    }

    /**
     * If the component gives no delegate, mSidebarDelegate stays null and setupBusinessContext
     * calls this again.
     */
    private void initSidebar() {
        mSidebarDelegate = ComponentLoadUtil.loadService(ISidebarComponent.class).getSideBar();
        if (mSidebarDelegate != null) {
            HomeNavDrawerFragment.setSidebarDelegate(mSidebarDelegate);
        }
    }

    @Override
    protected final void dispatchStart() {
        super.dispatchStart();
        // The helper has to exist before pauseMap, because map initialisation leads to
        // attachMapFragment and setupBusinessContext, which use it.
        ensureBusinessContextHelper();
        // pauseMap inits the map (once): a start with no pause (no permission prompt) otherwise
        // never brought the map, and so the business context and the home page, up. It runs before
        // the resume: the map's location request builds the app's location gate, which has to see
        // MainActivity resume to let the request through.
        pauseMap();

        // Scheduled on every start and paired with the legal-notice check in dispatchStop.
        LawPopDialogManager.scheduleLawPop(activity);
    }

    @Override
    protected final void dispatchStop() {
        super.dispatchStop();
        LawPopDialogManager.checkLegalNotice(activity);
    }

    /**
     * The fragment shown in home_entrance_view; it is null until showEntranceFragment first runs.
     * Key routing, the home callbacks, updateEntranceVisibility and restoreInstanceState all read
     * it.
     */
    private Fragment currentFragment;

    /**
     * Tries the "lorretro" entrance, then "fake", then an empty Fragment, so currentFragment is
     * never null after this runs.
     */
    private void showEntranceFragment() {
        // try kf entrance first
        Fragment f = createEntranceFragment("lorretro");
        if (f == null) {
            f = createEntranceFragment("fake");
        }

        Fragment oldF = currentFragment;
        currentFragment = f == null ? new Fragment() : f;

        FragmentTransaction ft = getCurrentFragment().beginTransaction();

        if (oldF != null) {
            // The outgoing fragment loses its user-visible hint before it is replaced.
            oldF.setUserVisibleHint(false);
        }
        ft.replace(R.id.home_entrance_view, currentFragment);
        // Allowing state loss lets the replace go ahead even when it runs from the helper's ready
        // callback after state has been saved.
        ft.commitAllowingStateLoss();

        try {
            // Forcing the transaction through means the new fragment is already added when its
            // hint is set; if it throws, the error is printed and the hint stays unset.
            getCurrentFragment().executePendingTransactions();
            currentFragment.setUserVisibleHint(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As a side effect, the created context is set as the current business context even when no
     * fragment comes back. A failed "lorretro" attempt is therefore overwritten by the "fake" one.
     */
    private Fragment createEntranceFragment(String channel) {
        Uri entranceUri = Uri.parse("kfhxztravel://" + channel + "/entrance");
        Intent remoteIntent = new Intent();
        remoteIntent.setData(entranceUri);
        BusinessContext businessContext = businessContextHelper.createBusinessContext(entranceUri);
        BusinessInfo bizInfo = new BusinessInfo("king_flower", 430);
        businessContext.setBusinessInfo(bizInfo);
        BusinessContextManager.getInstance().setCurrentBusinessContext(businessContext);
        return businessContextHelper.createFragment(businessContext, remoteIntent);
    }

    @Override
    public final void dispatchPause() {
        // initMap runs before the superclass pause, and the same call also runs on every start.
        pauseMap();
        super.dispatchPause();
        activityDelegateManager.onPause();
    }

    private void pauseMap() {
        // mapFragment is null only before initViews has run.
        if (null != mapFragment) {
            mapFragment.initMap();
        }
    }

    @Override
    public final void dispatchResume() {
        super.dispatchResume();
        if (virtualStatusBar != null) {
            // The virtual status bar is released on every resume.
            virtualStatusBar.release();
        }
        activityDelegateManager.onResume();
        PushManager.getInstance().e();
    }

    @Override
    public final void dispatchPostResume() {
        super.dispatchPostResume();

        // businessContextHelper is never null here, because onPageCreate creates it.
        businessContextHelper.onPostResume();
    }

    @Override
    public final void dispatchUserLeave() {
        super.dispatchUserLeave();
        activityDelegateManager.onUserLeave();
    }

    @Override
    public final void dispatchRestart() {
        super.dispatchRestart();

        // The helper refreshes on each restart, just as it does in dispatchCreate.
        businessContextHelper.refresh();
        activityDelegateManager.onRestart();
    }

    @Override
    public final void dispatchDestroy() {
        // The delegate manager is torn down before the superclass destroy, which is the reverse of
        // its creation after setContentView.
        activityDelegateManager.onDestroy();

        super.dispatchDestroy();
        MiddleContainerManager.clear();
        // These remove the exact listener instances that setupDrawerAndListeners and
        // registerAppStateListener stored; the one-off listener from showLogoutDialog is not
        // tracked here and removes itself only after a login succeeds.
        LoginFacade.removeLoginListener(loginListener);
        OneLoginFacade.getInstance().removeLoginOutListener(loginOutListener);
        LoginFacade.removeUserInfoListener(userInfoListener);

        ActivityLifecycleManager.getInstance().removeAppStateListener(appStateListener);

        businessContextHelper.onDestroy();
        BroadcastSender.getInstance(activity).unregister();
        // When another MainActivity instance exists, it returns before the exit check so that
        // instance keeps the process.
        if (MainActivity.hasMultipleInstances()) {
            return;
        }

        // exit app process if a new patch exists or the user chose to exit
        if (PatchManager.checkHasNewPatch(activity) || exitRequested) {
            // Ends the whole process, not just this activity, once a new patch is present or a
            // key-up has set exitRequested.
            System.exit(0);
        }
    }

    @Override
    public final void dispatchCreate(Bundle savedInstanceState) {
        try {
            getCurrentFragment().executePendingTransactions();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        businessContextHelper.refresh();
    }

    @Override
    public final void dispatchNewIntent(Intent intent) {
        super.dispatchNewIntent(intent);

        activityDelegateManager.onNewIntent(intent);

        // Logout and auth failure each show a dialog and return, so any later extras in the same
        // intent are ignored. The three checks that follow do not return, so one intent can
        // trigger several of them.
        if (hasExtra(intent, "logout_key")) {
            if (navDrawerFragment != null && navDrawerFragment.isDrawerOpen()) {
                navDrawerFragment.closeSidebar();
            }

            showLogoutDialog(getContext().getString(R.string.login_out_message));
            return;
        }

        if (hasExtra(intent, "auth_failed_key")) {
            if (navDrawerFragment != null && navDrawerFragment.isDrawerOpen()) {
                navDrawerFragment.closeSidebar();
            }
            showLogoutDialog(getContext().getString(R.string.login_auth_failed_message));
            return;
        }

        if (hasExtra(intent, "key_change_phone")) {
            if (businessContextHelper != null) {
                // This is the same route(2)-then-login sequence that the dialog buttons below run.
                businessContextHelper.route(2);
            }
            LoginHelper.startLogin(activity);
        }

        if (hasExtra(intent, "logout_key_cancellation_account")) {
            FreeDialogParam.FreeIcon freeIcon = new FreeDialogParam.FreeIcon.Builder(R.drawable.kf_dialog_icon_done).setIconStyle(FreeDialogParam.IconStyle.INSIDE).build();
            // Confirming the account-cancellation notice dismisses it, then routes and starts
            // login, just like the logout dialog.
            DialogFragment freeDialog = KFreeDialog.createDialog(activity, freeIcon, null, this.getString(R.string.one_str_ac_success), getString(R.string.one_str_i_know), (dialog, v) -> {
                dialog.dismiss();
                if (businessContextHelper != null) {
                    businessContextHelper.route(2);
                }
                LoginHelper.startLogin(activity);
            });
            showDialogFragment(freeDialog);
        }

        if (hasExtra(intent, "checkout_old_mode")) {
            // Care mode is only switched on for a user who is logged in right now.
            if (OneLoginFacade.getStore().isLoginNow()) {
                CareModeHelper.switchCareMode(activity, true, null);
            }
        }
    }

    /**
     * Confirming the dialog routes and starts login. The listener below covers a login that
     * succeeds by another path: if the dialog is still showing, it routes and dismisses it.
     */
    private void showLogoutDialog(String message) {
        DialogFragment freeDialog = KFreeDialog.createDialog(activity, null, null, message, getString(R.string.fine), (dialog, v) -> {
            dialog.dismiss();
            if (businessContextHelper != null) {
                businessContextHelper.route(2);
            }
            LoginHelper.startLogin(activity);
        });
        showDialogFragment(freeDialog);

        LoginFacade.addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                // Removes itself on the first successful login, whether or not the dialog is still
                // showing, so it fires at most once.
                LoginFacade.removeLoginListener(this);
                // getDialog is null when the fragment's dialog was never created, and in that case
                // nothing is routed or dismissed.
                Dialog tmpDialog = freeDialog.getDialog();
                if (tmpDialog != null && tmpDialog.isShowing()) {
                    if (businessContextHelper != null) {
                        businessContextHelper.route(2);
                    }
                    dismissDialogFragment(freeDialog);
                }

            }

            @Override
            public void onLoginOut() {
            }
        });
    }

    @Override
    public final void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        super.dispatchActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public final boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        // Recorded for every key, not only back, so the matching dispatchKeyUp handles whatever
        // key was pressed.
        backKeyPressed = true;

        // With an empty back stack the entrance fragment gets the key first; otherwise the helper
        // does. Whatever they leave unconsumed goes to the superclass.
        if (getCurrentFragment().getBackStackEntryCount() == 0) {
            Fragment fragment = currentFragment;
            if (fragment instanceof KeyEvent.Callback) {
                KeyEvent.Callback onKeyListener = (KeyEvent.Callback) fragment;
                if (onKeyListener.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        } else {
            if (businessContextHelper.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.dispatchKeyDown(keyCode, event);
    }

    @Override
    public final boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        // A key-up without a recorded key-down goes straight to the superclass.
        if (!backKeyPressed) {
            return super.dispatchKeyUp(keyCode, event);
        }
        backKeyPressed = false;
        if (getCurrentFragment().getBackStackEntryCount() == 0) {
            // Back or menu closes an open drawer first; menu on a closed drawer opens it, or
            // starts login when no user is logged in.
            if (navDrawerFragment != null
                    && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)
                    && navDrawerFragment.isDrawerOpen()) {
                navDrawerFragment.closeSidebar();
                return true;
            }

            if (navDrawerFragment != null && keyCode == KeyEvent.KEYCODE_MENU
                    && !navDrawerFragment.isDrawerOpen()) {
                openNavDrawerIfAllowed();
                return true;
            }

            Fragment fragment = getCurrentFragment2();
            if (fragment instanceof KeyEvent.Callback) {
                KeyEvent.Callback onKeyListener = (KeyEvent.Callback) fragment;
                if (onKeyListener.onKeyUp(keyCode, event)) {
                    return true;
                }
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A false return from handleBackPress counts as consumed, so only a true return
                // goes on to mark an exit.
                if (!ExitUtil.handleBackPress(activity)) {
                    return true;
                }
            }

            // Any key-up that reaches this point is marked, not only back: for example, an
            // unconsumed volume key-up with an empty back stack also sets exitRequested.
            exitRequested = true;
            ExitUtil.reset();
        } else {
            if (businessContextHelper.onKeyUp(keyCode, event)) {
                return true;
            }
        }

        return super.dispatchKeyUp(keyCode, event);
    }

    @Override
    public final boolean dispatchKeyLongPress(int keyCode, KeyEvent event) {
        // Uses the same routing as dispatchKeyDown: entrance fragment with an empty back stack,
        // otherwise the helper, then the superclass.
        if (getCurrentFragment().getBackStackEntryCount() == 0) {
            Fragment fragment = getCurrentFragment2();
            if (fragment instanceof KeyEvent.Callback) {
                KeyEvent.Callback onKeyListener = (KeyEvent.Callback) fragment;
                if (onKeyListener.onKeyLongPress(keyCode, event)) {
                    return true;
                }
            }
        } else {
            if (businessContextHelper.onKeyLongPress(keyCode, event)) {
                return true;
            }
        }

        return super.dispatchKeyLongPress(keyCode, event);
    }

    @Override
    public final boolean dispatchKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Uses the same empty-back-stack routing for repeated key events, with repeatCount passed
        // through unchanged.
        if (getCurrentFragment().getBackStackEntryCount() == 0) {
            Fragment fragment = getCurrentFragment2();
            if (fragment instanceof KeyEvent.Callback) {
                KeyEvent.Callback onKeyListener = (KeyEvent.Callback) fragment;
                if (onKeyListener.onKeyMultiple(keyCode, repeatCount, event)) {
                    return true;
                }
            }
        } else {
            if (businessContextHelper.onKeyMultiple(keyCode, repeatCount, event)) {
                return true;
            }
        }

        return super.dispatchKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final void onMultiWindowChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowChanged(isInMultiWindowMode);
    }

    public final void dismissDialogFragment(DialogFragment dialogFragment) {
        // All dialog shows and dismissals on this page go through the helper, never directly
        // through a FragmentManager.
        businessContextHelper.dismissDialog(dialogFragment);
    }

    private void showDialogFragment(DialogFragment dialogFragment) {
        businessContextHelper.showDialog(dialogFragment);
    }

    @Override
    public final void attachMapFragment(MapFragment mapFragment) {
        // hasMap, and with it the drawer opening, only becomes true if getMap returns a non-null
        // map here.
        this.map = mapFragment.getMap();

        // The helper is wired and started first, and the entrance fragment waits in postWhenReady
        // until the helper reports ready.
        setupBusinessContext();

        registerAppStateListener();

        businessContextHelper.postWhenReady(new Runnable() {
            @Override
            public void run() {
                showEntranceFragment();
                // Registration is paired with the unregister in dispatchDestroy.
                BroadcastSender.getInstance(activity).register();
            }
        });

        requestReverseLocation();
    }

    private void requestReverseLocation() {
        // Reverse location is fetched with the helper's own business context, so the helper must
        // already exist.
        ReverseLocationStore.getInstance().fetchReverseLocation(activity,
                businessContextHelper.getBusinessContext(),
                256,
                "YOUR_MAP_API_KEY");
    }

    /**
     * Created once, by onPageCreate (or dispatchStart / setupBusinessContext, whichever runs
     * first). It needs homeTopFragment, so initViews must have run.
     */
    private void ensureBusinessContextHelper() {
        // Because of the null check, every caller after the first gets the same helper instance.
        if (businessContextHelper == null) {
            businessContextHelper = new BusinessContextHelper(activity, activity, homeTopFragment, null);
        }
    }

    private void setupBusinessContext() {
        ensureBusinessContextHelper();

        businessContextHelper.init();
        businessContextHelper.setNavigationListener(activity);
        // Makes this page receive onTopFragmentChanged, which drives setFullScreenLayout.
        businessContextHelper.setTopFragmentChangeListener((ITopFragmentChangeListener) this);
        businessContextHelper.setOnBackResultListener(activity);
        businessContextHelper.start();

        // With a delegate present, it gets its own "Sidebar" business context. Otherwise
        // initSidebar is retried, and any delegate it finds gets no business context in this call.
        if (mSidebarDelegate != null) {
            mSidebarDelegate.setBusinessContext(businessContextHelper.createBusinessContext("Sidebar"));
        } else {
            initSidebar();
        }
    }

    private void registerAppStateListener() {
        // Only state 1 is handled: the app locale is refreshed and the wizard delegate is told,
        // with the helper's current business context. Other states are ignored.
        appStateListener = new ActivityLifecycleManager.AppStateListener() {
            @Override
            public void onStateChanged(int state) {
                // 1: the app came to the foreground
                switch (state) {
                    case 1:
                        MultiLocaleStore.getInstance().getLocaleHelper().refreshAppLocale(activity);
                        mWizardDelegate.onAppForeground(activity, businessContextHelper.getBusinessContext());
                        break;
                }
            }
        };
        ActivityLifecycleManager.getInstance().addAppStateListener(appStateListener);
    }

    @Override
    public void onEntranceVisible(boolean visible) {
        updateEntranceVisibility(visible);
    }

    /**
     * A BizEntranceFragment can claim the change by returning true; otherwise the container is
     * toggled. For example, visible=false with an unclaimed change sets it to GONE.
     */
    private void updateEntranceVisibility(boolean visible) {
        boolean override = false;
        if (currentFragment instanceof BizEntranceFragment) {
            override = ((BizEntranceFragment) currentFragment).handleEntranceVisibility(visible);
        }
        if (!override) {
            entranceView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackToHome() {
        // Runs only after onLeaveHome has set atHome, and clears it so a second call does nothing.
        if (atHome) {
            // The back-home event is posted only while the remote "send_back_home_event" toggle
            // allows it.
            if (Apollo.getToggle("send_back_home_event").allow()){
                EventBus.getDefault().post("backHome", "back_to_home");
            }
            logger.info("onBackToHome()");
            atHome = false;
            if (businessContextHelper != null) {
                businessContextHelper.onBackToHome();
            }

            Fragment fragment = getCurrentFragment2();
            if (fragment != null && fragment instanceof INavigationListener) {
                ((INavigationListener) fragment).onBackToHome();
            }

            // Restores the transparent status bar that onLeaveHome may have set to white.
            StatusBarLightingCompat.setStatusBarLighting(activity, true, Color.TRANSPARENT);
        }
    }

    @Override
    public void onLeaveHome() {
        // Returning when atHome is already set makes duplicate leave calls no-ops.
        if (atHome) {
            return;
        }

        logger.info("onLeaveHome()");
        atHome = true;

        leavingHome = false;
        if (navDrawerFragment != null) {
            // The status bar is lit white only when the drawer happens to be open; the drawer is
            // then locked either way.
            if (navDrawerFragment.isDrawerOpen()) {
                StatusBarLightingCompat.setStatusBarLighting(activity, true, Color.WHITE);
            }
            navDrawerFragment.lockDrawer();
            navDrawerFragment.setKeepRecover(true);
        }

        Fragment fragment = getCurrentFragment2();
        if (fragment instanceof INavigationListener) {
            ((INavigationListener) fragment).onLeaveHome();
        }
    }

    @Override

    public void preLeaveHome() {
        // Only records the flag; onLeaveHome clears it again.
        leavingHome = true;
    }

    @Override
    public final void restoreInstanceState(Bundle outState) {
        // The bundle is merged into the entrance fragment's arguments, creating them if absent;
        // nothing happens when there is no fragment or the bundle is null or empty.
        if (currentFragment != null && outState != null && !outState.isEmpty()) {
            if (currentFragment.getArguments() == null) {
                currentFragment.setArguments(new Bundle());
            }
            currentFragment.getArguments().putAll(outState);
        }
    }

    @Override
    public final void onNoticeChanged(boolean unreadNotice) {
        // The change is posted to the UI thread before the top fragment is touched.
        UiThreadHandler.post(() -> setTopFragmentVisible(unreadNotice));
    }

    private void setTopFragmentVisible(boolean isUnRead) {
        if (homeTopFragment != null) {
            homeTopFragment.setUnreadVisible(isUnRead);
        }
    }

    @Override
    public void onStateChanged(int newState) {

    }

    /**
     * 打开侧边栏
     */
    private void openNavDrawerIfAllowed() {
        // Logged-out users are sent to login instead of seeing the drawer.
        if (!OneLoginFacade.getStore().isLoginNow()) {
            LoginHelper.startLogin(activity);
            return;
        }

        // It returns silently when there is no map, the drawer is already open or the activity is
        // destroyed.
        if (!hasMap()
                || navDrawerFragment.isDrawerOpen()
                || ActivityCompatUtils.isDestroyed(activity)) {
            return;
        }

        // The delegate is prepared before the drawer opens; mSidebarDelegate is dereferenced
        // without a null check here.
        mSidebarDelegate.prepareSidebar();
        navDrawerFragment.openSidebar();
    }

    private void setupDrawerAndListeners() {
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The drawer starts locked, and onLeaveHome locks it again.
        navDrawerFragment.setupDrawer(R.id.navigation_drawer, mDrawerLayout);

        mDrawerLayout.setScrimColor(Color.parseColor("#4025262D"));
        navDrawerFragment.setNoticeListener(this);
        navDrawerFragment.lockDrawer();

        // Kept in fields so dispatchDestroy can remove these same listener objects.
        loginListener = new LoginListeners.LoginListener() {
            @Override
            public void onLoginSuccess() {
                //登录成功后需要拉取公共服务号和消息
                PublicServiceUtil.requestPublicService(activity, true);
                OneMessageInit.init(getLoginContext());
                // The top fragment refreshes after each successful login.
                homeTopFragment.onDataRefresh();
            }

            @Override
            public void onLoginOut() {
            }
        };
        LoginFacade.addLoginListener(loginListener);

        userInfoListener = new LoginListeners.UserInfoListener() {
            @Override
            public void onUserInfoChanged() {
                // Messaging is re-initialised with the current login context whenever user info
                // changes.
                OneMessageInit.init(getLoginContext());
            }
        };
        LoginFacade.addUserInfoListener(userInfoListener);

        // On logout this undoes the login-time setup: public service data and cache are cleared,
        // push is stopped and messaging is released.
        loginOutListener = () -> {
            PublicServiceUtil.clearPublicService(activity);
            PublicServiceUtil.clearCache();
            DPushManager.getInstance().stopPush();
            OneMessageInit.release();
        };
        OneLoginFacade.getInstance().addLoginOutListener(loginOutListener);
    }


    private boolean hasMap() {
        // True only after attachMapFragment received a non-null map.
        return map != null;
    }

    private Fragment getCurrentFragment2() {
        return currentFragment;
    }

    @Override
    public final void onTopFragmentChanged(Fragment fragment) {
        // Any top fragment that implements IFullScreen switches the content frame to full screen;
        // any other restores the normal layout.
        setFullScreenLayout(fragment instanceof IFullScreen);
    }

    private void setFullScreenLayout(boolean isFullScreen) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentFrame.getLayoutParams();
        if (isFullScreen) {
            // Full screen swaps the BELOW anchor to NO_ID and brings the frame to the front;
            // otherwise the frame sits below the virtual status bar sized in initViews.
            params.addRule(RelativeLayout.BELOW, RelativeLayout.NO_ID);
            contentFrame.bringToFront();
        } else {
            params.addRule(RelativeLayout.BELOW, virtualStatusBar.getId());
        }
    }
}
