package com.zenvinia.sdk.app.scheme.onetravel.page.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
        tap(account.getView().findViewById(R.id.title_bar_back));
        assertTrue(OneNavigation.getTopFragment() instanceof SettingFragmentImpl);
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
