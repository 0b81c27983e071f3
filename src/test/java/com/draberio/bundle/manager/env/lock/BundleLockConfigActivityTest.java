package com.draberio.bundle.manager.env.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.draberio.bundle.manager.DRNBundleManager;
import com.draberio.bundle.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Bundle version lock (debug) job: adding a bundle in the page pins its version; a locked name is not added twice; clear all unpins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleLockConfigActivityTest {

    private static void addInDialog(BundleLockConfigActivity activity, String name, String version) {
        activity.findViewById(R.id.btn_add_bundle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.et_bundle_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_bundle_version)).setText(version);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void addPinsVersionOnceAndClearAllUnpins() {
        Application app = RuntimeEnvironment.getApplication();
        DRNBundleManager.context = app;
        SharedPreferences sp = app.getSharedPreferences("sp_drn_bundle_debug_lock", Context.MODE_PRIVATE);
        BundleLockConfigActivity activity = Robolectric.buildActivity(BundleLockConfigActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_bundle_info);

        addInDialog(activity, "home", "1.2.0");
        assertEquals("1.2.0", sp.getString("home", null));
        assertEquals(1, list.getAdapter().getItemCount());

        // the same name with another version is refused; the pinned version stays
        addInDialog(activity, "home", "2.0.0");
        assertEquals("1.2.0", sp.getString("home", null));
        assertEquals(1, list.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_clear_all).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, sp.getAll().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void unlockRowUnpinsVersion() {
        Application app = RuntimeEnvironment.getApplication();
        DRNBundleManager.context = app;
        SharedPreferences sp = app.getSharedPreferences("sp_drn_bundle_debug_lock", Context.MODE_PRIVATE);
        BundleLockConfigActivity activity = Robolectric.buildActivity(BundleLockConfigActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_bundle_info);
        addInDialog(activity, "home", "1.2.0");
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_unlock).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(sp.contains("home"));
    }
}
