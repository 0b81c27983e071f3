package com.didi.payment.sign.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.sign.server.bean.SignSucDialogResponse;
import com.zenvinia.rider.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** Sign result dialogs job: the reward dialog shows the server's texts and a tap opens its link and closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h760dp-xhdpi")
public class SignSucRewardDialogTest {

    @Test
    public void showsTheRewardAndOpensItsLink() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignSucDialogResponse.SignSucDialogData data = new SignSucDialogResponse.SignSucDialogData();
        data.title = "Signed, reward sent";
        data.amount = "8.8 yuan";
        data.tip = "Usable on your next trip";
        data.link = "https://wallet.example/reward/3";
        List<String> opened = new ArrayList<>();

        SignSucRewardDialog dialog = new SignSucRewardDialog();
        dialog.setRewardData(data);
        dialog.setLinkCallback(link -> { opened.add(link); return Unit.INSTANCE; });
        dialog.show(activity.getSupportFragmentManager(), "reward");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        assertEquals("Signed, reward sent", ((TextView) root.findViewById(R.id.reward_dialog_title)).getText().toString());
        assertEquals("Usable on your next trip", ((TextView) root.findViewById(R.id.reward_dialog_tip)).getText().toString());
        assertTrue(((TextView) root.findViewById(R.id.reward_dialog_amount)).getText().toString().contains("8.8"));

        View reward = root.findViewById(R.id.bg_reward_dialog); // a touch on the reward's picture, at its centre
        int[] at = new int[2];
        reward.getLocationInWindow(at);
        float x = at[0] + reward.getWidth() / 2f, y = at[1] + reward.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("https://wallet.example/reward/3"), opened);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("reward"));
    }
}
