package com.didi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import sdk.didi.com.sharewx.R;

/** WeChat share-code dialog job: shows the share code; the share button closes the dialog and starts the share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXKouLingDialogTest {

    @Test
    public void showsCodeAndShareClosesAndShares() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<View> shared = new ArrayList<>();
        WXKouLingDialog dialog = new WXKouLingDialog();
        dialog.setContentText("¥abc123¥ open the app to ride");
        dialog.setShareClick(shared::add);

        dialog.show(activity.getSupportFragmentManager(), "kouling");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.getView();
        assertEquals("¥abc123¥ open the app to ride",
                ((TextView) root.findViewById(R.id.wx_commond_cotent)).getText().toString());

        root.findViewById(R.id.wx_commond_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shared.size());
        assertFalse(dialog.isAdded());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
