package com.zenvinia.sdk.app.scheme.onetravel.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.didi.sdk.app.scheme.SchemeDispatcherActivity;
import com.didi.unifylogin.entrance.CancelActivity;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.entrance.SetPhoneActivity;
import com.didi.unifylogin.entrance.SetPwdActivity;
import com.didi.unifylogin.store.LoginStore;
import com.zenvinia.rider.HostShadows;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.MainActivity;
import com.zenvinia.sdk.app.navigation.OneNavigation;
import com.zenvinia.sdk.sidebar.setup.AccountSecurityFragment;
import com.zenvinia.sdk.sidebar.setup.NotificationSettingFragment;
import com.zenvinia.sdk.sidebar.setup.setting.SettingFragmentImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Settings links job: kfhxztravel://king_flower/setting sends a signed-out user to login once the home page is up; a signed-in user gets the settings (and notification settings) page over the home page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
public class PageSettingTest {

    @Test
    public void signedOutUserIsSentToLogin() {
        LoginStore.getInstance().setToken(null);
        assertEquals(OneLoginActivity.class.getName(), openOverHome().getComponent().getClassName());
    }

    @Test
    public void signedInUserGetsSettingsPages() {
        LoginStore.getInstance().setTicket("ticket-3");
        assertNull(openOverHome("setting"));
        assertTrue(OneNavigation.getTopFragment() instanceof SettingFragmentImpl);
        assertNull(openOverHome("notification"));
        assertTrue(OneNavigation.getTopFragment() instanceof NotificationSettingFragment);
    }

    /** By touch: logout and back are on screen, the first row (its title shown, no switch, >= 48dp) opens account security, whose three labelled rows open their pages, and its back goes back. */
    @Test
    public void touchesOpenRowsAndGoBack() {
        LoginStore.getInstance().setTicket("ticket-3");
        assertNull(openOverHome("setting"));
        View settings = OneNavigation.getTopFragment().getView();
        assertTrue(settings.findViewById(R.id.logout_button).getGlobalVisibleRect(new Rect()));
        View first = ((ListView) settings.findViewById(R.id.list_view)).getChildAt(0); // 账号安全: title shown, no switch, tap-sized
        TextView title = first.findViewById(R.id.setting_list_item_title);
        assertTrue("账号安全".contentEquals(title.getText()) && title.getGlobalVisibleRect(new Rect()));
        View sw = first.findViewById(R.id.setting_list_item_checkbox);
        assertTrue(sw == null || !sw.isShown());
        assertTrue(first.getHeight() >= 48 * first.getResources().getDisplayMetrics().density);
        tap(first);
        Fragment account = OneNavigation.getTopFragment();
        assertTrue(account instanceof AccountSecurityFragment);
        int[] rows = {R.id.layout_delete_account, R.id.layout_modify_password, R.id.layout_modify_phone_num};
        int[] labels = {R.string.delete_account, R.string.modify_password, R.string.modify_phone_num};
        Class<?>[] pages = {CancelActivity.class, SetPwdActivity.class, SetPhoneActivity.class};
        for (int i = 0; i < 3; i++) {
            TextView row = account.getView().findViewById(rows[i]);
            assertEquals(account.getString(labels[i]), row.getText().toString());
            tap(row);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(pages[i].getName(), opened == null ? null : opened.getComponent().getClassName());
        }
        View back = account.getView().findViewById(R.id.title_bar_back); // beside the title in one bar, not a row of its own
        assertTrue(back.getWidth() < back.getRootView().getWidth() / 2 && account.getView().findViewById(R.id.title_bar_title).getTop() < back.getBottom());
        tap(back);
        assertTrue(OneNavigation.getTopFragment() instanceof SettingFragmentImpl);
    }

    /** By touch on a phone (a device's text widths): the permission page shows each row's title beside its tips, and a row opens the app's system settings. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void permissionRowsShowTitlesAndOpenAppSettings() {
        LoginStore.getInstance().setTicket("ticket-3");
        assertNull(openOverHome("setting"));
        tap(row(OneNavigation.getTopFragment().getView(), "权限管理"));
        View page = OneNavigation.getTopFragment().getView();
        for (String name : new String[] {"位置", "存储"}) {
            TextView title = row(page, name).findViewById(R.id.setting_list_item_title);
            assertTrue(name + " drawn whole", title.getWidth() >= title.getPaint().measureText(name));
        }
        lastStarted();
        tap(row(page, "存储"));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, lastStarted().getAction());
    }

    /** By touch: with notifications off, the notification page says so and its "Turn on" opens the system's notification settings. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void notificationsOffPageOpensTheirSettings() {
        LoginStore.getInstance().setTicket("ticket-3");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertNull(openOverHome("notification"));
        View page = OneNavigation.getTopFragment().getView();
        TextView off = page.findViewById(R.id.layout_disable);
        assertTrue(off.isShown() && page.getContext().getString(R.string.im_notification_tip).contentEquals(off.getText()));
        TextView open = page.findViewById(R.id.tv_open_notify);
        assertEquals(page.getContext().getString(R.string.im_notification_open_text), open.getText().toString());
        assertTrue(open.getHeight() >= 48 * open.getResources().getDisplayMetrics().density);
        lastStarted();
        tap(open);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, lastStarted().getAction());
    }

    /** By touch: logout asks its question with Cancel and Exit, and Exit signs out to the login page. */
    @Test
    @Config(qualifiers = "w360dp-h760dp-xhdpi")
    public void logoutAsksThenSignsOut() {
        LoginStore.getInstance().setTicket("ticket-3");
        assertNull(openOverHome("setting"));
        tap(OneNavigation.getTopFragment().getView().findViewById(R.id.logout_button));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Do you want to log out?", ((TextView) dialog.findViewById(R.id.text_message)).getText().toString());
        assertTrue(find(dialog, "Cancel").isShown());
        lastStarted();
        tap(find(dialog, "Exit"));
        assertEquals(OneLoginActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    private static View row(View page, String title) {
        ListView list = page.findViewById(R.id.list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.setting_list_item_title);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The last activity started since the previous call (null if none). */
    private static Intent lastStarted() {
        Intent last = null, next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) last = next;
        return last;
    }

    private static void tap(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent openOverHome() {
        return openOverHome("setting");
    }

    private static Intent openOverHome(String path) {
        SchemeDispatcherActivity link = Robolectric.buildActivity(SchemeDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("kfhxztravel://king_flower/" + path))).create().get();
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent page;
        do { // skip the permission requests and home-page starts made meanwhile
            page = shadowOf(link).getNextStartedActivity();
        } while (page != null && (page.getComponent() == null
                || page.getComponent().getClassName().equals(MainActivity.class.getName())));
        return page;
    }
}
