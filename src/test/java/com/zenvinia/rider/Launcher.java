package com.zenvinia.rider;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The host's part of the start, under Robolectric: the application comes from the manifest, then the
 * launcher activity is started as the launcher would, and each activity that it starts is followed;
 * every screen's visible views (and the dialogs shown over it) are printed. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostShadows.ShadowReLinkerInstance.class, HostShadows.ShadowMMKV.class},
        instrumentedPackages = {"com.getkeepsafe.relinker", "com.tencent.mmkv"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    /** Starts the program and follows it for at most this many screens. */
    static final int MAX_SCREENS = 4;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        Intent intent = launchIntent(app);
        for (int screen = 0; intent != null && screen < MAX_SCREENS; screen++) {
            Activity activity = start(intent);
            System.out.println("== screen " + (screen + 1) + ": " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing()) {
                    System.out.println("-- dialog over it:");
                    print(dialog.getWindow().getDecorView(), "");
                }
            }
            intent = next(activity);
            if (intent != null && intent.getComponent() == null) {
                // An intent for the system (such as a permission request) ends the run.
                System.out.println("-> asks the system: " + intent.getAction());
                intent = null;
            }
        }
    }

    /**
     * The host's part before the app's first activity: as a device's process start does, creates each provider
     * that the manifest declares; then asks the package manager for the launch intent, as the launcher does.
     */
    public static Intent launchIntent(Application app) throws Exception {
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
        }
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Work handed to pool threads comes back on the main thread: waits up to 5 s for the activity's next screen. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent intent = Wait.until(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return shadowOf(activity).getNextStartedActivity(); }, p -> p != null);
        return intent;
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** Prints the visible views, one a line, with their ids and texts. */
    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
