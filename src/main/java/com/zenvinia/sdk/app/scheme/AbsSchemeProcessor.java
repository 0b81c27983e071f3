/*
 * Routes a deep-link request to a subclass and gives it helpers for launching screens and
 * broadcasting the link. handle takes the request's activity, refreshes the cold-launch flag,
 * merges the request's extras into the activity's own intent, then calls handleScheme. A subclass
 * can call dispatchScheme, which decides from the main screen's state whether to launch it. It
 * then posts context-switch, notification and external-intent broadcasts on the UI thread after
 * fixed delays. activity and launchIntent are set only inside handle, so every helper must run
 * during or after handleScheme. isColdLaunch is static, so all subclasses share the value from the
 * most recent handle.
 */
package com.zenvinia.sdk.app.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.router.Result;
import com.didi.sdk.app.ActivityLifecycleManager;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.UiThreadHandler;
import com.zenvinia.sdk.app.BroadcastSender;
import com.zenvinia.sdk.app.BusinessContext;
import com.zenvinia.sdk.app.BusinessContextManager;
import com.zenvinia.sdk.app.IBroadcastSender;
import com.zenvinia.sdk.app.MainActivity;

import java.util.Set;

public abstract class AbsSchemeProcessor implements IRouterHandler {

    protected static Logger logger = LoggerFactory.getLogger("AbsSchemeProcessor");

    /**
     * True when MainActivity is not running. It is first computed at class load and then
     * recomputed on each handle, and every broadcast built here copies it into an "isColdLaunch"
     * extra.
     */
    private static boolean isColdLaunch = computeColdLaunch();

    private Intent launchIntent;

    protected Activity activity;

    @Override
    public final void handle(@NonNull Request request, @NonNull Result result) {
        // Requests whose context is not an Activity are dropped: handleScheme is never called and
        // activity keeps whatever it held before.
        if (request.getContext() instanceof Activity) {
            activity = (Activity) request.getContext();
            // Recomputed before handleScheme runs, so the flag reflects the state before any
            // MainActivity launch that the subclass triggers.
            isColdLaunch = computeColdLaunch();
            launchIntent = activity.getIntent();
            // The intent from getIntent is changed in place, so the merged extras also stay on the
            // activity's intent and reach every broadcast that copies launchIntent.
            launchIntent.putExtras(request.a());
            handleScheme(activity, launchIntent, request.getUri());
        }
    }

    protected final Intent getLaunchIntent() {
        return launchIntent;
    }

    protected final void startMainActivity() {
        // Launches only when the lifecycle manager reports MainActivity absent; SINGLE_TOP stops a
        // second copy from stacking if it is already on top.
        if (!ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
            com.didi.sdk.log.Logger.logTagged("SchemeDispatcherActivity", "MainActivity is not running, start it.");
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    protected final void startActivity(Intent intent) {
        activity.startActivity(intent);
    }

    protected final void sendExternalIntentBroadcast(String source, String scheme, String host, Intent intent) {
        com.didi.sdk.log.Logger.logTagged("SchemeDispatcherActivity", "sendBroadcast: " + source + "|" + scheme + "|" + host + "|" + intent);

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.garmetro.action.EXTERNAL_INTENT");
        if (!TextUtils.isEmpty(source)) {
            broadcastIntent.setData(Uri.parse("OneReceiver" + "://" + source + "/external_intent"));
        }
        broadcastIntent.putExtra("scheme", scheme);
        broadcastIntent.putExtra("host", host);
        broadcastIntent.putExtra("intent", intent);
        broadcastIntent.putExtra("isColdLaunch", isColdLaunch);
        BroadcastSender.getInstance(activity).sendBroadcast(broadcastIntent);
    }

    private static boolean computeColdLaunch() {
        return !ActivityLifecycleManager.getInstance().isMainActivityRunning();
    }

    protected final String getSchemeName() {
        return "kfhxztravel";
    }

    public abstract void handleScheme(@NonNull Context context, Intent intent, Uri data);

    /**
     * A null argument falls back to the launch intent's data, and one of the two must be non-null
     * because getHost is called next. An empty host does nothing. If MainActivity is not running
     * it is started and both broadcasts are sent. If it is running and home is active, both are
     * sent as well. If home is not active and a business context with info exists, everything is
     * deferred and the method returns. Otherwise both flags stay false, and only the
     * external-intent broadcast is scheduled.
     */
    protected final void dispatchScheme(Uri data) {
        com.didi.sdk.log.Logger.logTagged("SchemeDispatcher", "handleBusinessTravel");
        final Intent intent = launchIntent;
        if (data == null) {
            data = launchIntent.getData();
        }
        final Uri finalData = data;

        final String host = data.getHost();
        if (!TextUtils.isEmpty(host)) {
            BusinessContext currentBusinessContext = BusinessContextManager.getInstance().getCurrentBusinessContext();

            boolean needPost = false;
            boolean needNotify = false;

            // Started without flags. sendBroadcasts then reads the running state again to choose
            // its post delay.
            if (!ActivityLifecycleManager.getInstance().isMainActivityRunning()) {
                startActivity(new Intent(activity, MainActivity.class));
                needPost = true;
                needNotify = true;
            } else if (!BusinessContextManager.getInstance().isHomeActive()) {
                if ((currentBusinessContext != null) && (currentBusinessContext.getBusinessInfo() != null)) {
                    currentBusinessContext.getBusinessInfo().getBusinessId();
                    // bring MainActivity to front first, then deliver the broadcasts
                    UiThreadHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              Intent mainIntent = new Intent(activity, MainActivity.class);
                                              mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                              mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                              startActivity(mainIntent);
                                          }
                                      }, 200L
                    );
                    // Runs 100 ms after the bring-to-front runnable above, so MainActivity is
                    // started before sendBroadcasts adds its own delays.
                    UiThreadHandler.postDelayed(new Runnable() {
                                          @Override
                                          public void run() {
                                              sendBroadcasts(true, true, host, intent, finalData);
                                          }
                                      }, 300L
                    );
                    // Returning here keeps the synchronous sendBroadcasts below from sending a
                    // second set of broadcasts.
                    return;
                }
            } else {
                needPost = true;
                needNotify = true;
            }

            com.didi.sdk.log.Logger.logTagged("SchemeDispatcher", ("handleBusinessTravel needPost = " + needNotify) + " needNotify = " + needNotify + "  host:" + host + " data:" + data.toString());
            sendBroadcasts(needPost, needNotify, host, intent, data);
        }

    }


    /**
     * The context-switch intent is delayed, the notification goes out at once through the
     * application context, and the external-intent broadcast is always scheduled 500 ms later. The
     * post delay is read when this method runs: 500 ms if MainActivity is reported running,
     * otherwise 2500 ms.
     */
    private void sendBroadcasts(final boolean needPost, boolean needNotify, final String host, final Intent intent, final Uri data) {
        if (needPost) {
            long delay = ActivityLifecycleManager.getInstance().isMainActivityRunning() ? 500L : 2500L;
            UiThreadHandler.postDelayed(new Runnable() {
                                  @Override
                                  public void run() {
                                      IBroadcastSender bs = BroadcastSender.getInstance(activity);
                                      Intent postIntent = new Intent(intent);
                                      postIntent.setData(Uri.parse("OneReceiver" + "://" + host + "/entrance"));
                                      postIntent.putExtra("isColdLaunch", isColdLaunch);
                                      postIntent.setAction("com.garmetro.action.SWITCH_CONTEXT");
                                      // The copy keeps the categories of the original intent,
                                      // which are removed here before it is sent.
                                      clearCategories(postIntent);
                                      bs.send(postIntent);
                                  }
                              }, delay
            );
        }

        if (needNotify) {
            Intent notifyIntent = new Intent(intent);
            notifyIntent.setAction("com.garmetro.action.X_NOTIFICATION");
            notifyIntent.setData(Uri.parse("OneReceiver" + "://" + host + "/notification"));
            // setData above replaces the original URI, so it travels in the "uri" extra instead.
            notifyIntent.putExtra("uri", data);
            notifyIntent.putExtra("isColdLaunch", isColdLaunch);
            clearCategories(notifyIntent);
            BroadcastSender.getInstance(activity.getApplicationContext()).sendBroadcast(notifyIntent);
        }

        dispatchDelayed(intent, data);
    }

    /**
     * Clears through the set returned by getCategories, relying on it being the intent's own set;
     * a null intent or no categories is a no-op.
     */
    private static void clearCategories(Intent intent) {
        if (intent == null) {
            return;
        }

        Set<String> categories = intent.getCategories();
        if ((categories == null) || (categories.isEmpty())) {
            return;
        }

        categories.clear();
    }

    /**
     * Scheme and host are read from data when the runnable fires, and source is null, so the
     * broadcast carries no data URI.
     */
    private void dispatchDelayed(final Intent intent, final Uri data) {
        UiThreadHandler.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  String scheme = data.getScheme();
                                  String host = data.getHost();
                                  sendExternalIntentBroadcast(null, scheme, host, intent);
                              }
                          }, 500L
        );
    }

}
