/*
 * Lets the passenger pick a route preference in a full-width dialog anchored to the bottom of the
 * screen. loadPreferences sends a protobuf request on a shared background thread, parses the reply
 * and posts back through the content view. There it either lists the returned preferences or shows
 * a failure view with retry. The first returned preference counts as the current one. Row taps
 * move the selection, and confirm reports the choice to OnPreferSelectListener only when it
 * differs from that first one. show displays the dialog only when the context unwraps to a live
 * Activity.
 */
package com.didi.sdk.psgroutechooser.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.map.sdk.proto.passenger.PreferEnum;
import com.didi.map.sdk.proto.passenger.UserRouteControlReq;
import com.didi.map.sdk.proto.passenger.UserRouteControlRes;
import com.didi.map.sdk.proto.passenger.VisitorInfo;
import com.didi.map.sdk.proto.passenger.enumOSType;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.psgroutechooser.R;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.sdk.poibase.ILinkBaseApi;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Wire;

import java.util.List;

public class RoutePreferenceDialog {
    public final Context context;
    public final String sceneName;
    public final String orderId;
    public final Dialog dialog;
    public final ScenePromptView scenePromptView;
    public final ViewGroup preferContainer;
    public final TextView confirmView;
    public final LoadingDialog loadingDialog;
    public final ILinkBaseApi linkBaseApi;
    public final View dataContainer;
    public final Handler handler;
    /**
     * The current preference, taken from the first entry the server returned; confirm compares the
     * selection against it.
     */
    public PreferEnum preferEnum;
    /**
     * Stays null until a load succeeds, so confirming before then reports nothing.
     */
    public PreferEnum selectedPrefer = null;
    /**
     * The constructor and setTrackParam ignore null, keeping this default instance.
     */
    public PreferenceDialogTrackParam trackParam = new PreferenceDialogTrackParam();
    public OnPreferSelectListener preferSelectListener;
    public OnDialogListener dialogListener;
    public RoutePreferenceEntranceView.OnPreferenceTipViewCancel tipViewCancelListener;
    public long originId;
    public String paramsInfo = "";
    public String mapType = "";
    /** Same endpoint PreferencePresenter reads the passenger's route preferences from (host: setting kf.link.url). */
    public static String preferenceUrl() {
        // Reads the base from the kf.link.url system property or the built-in default, removes one
        // trailing slash and appends the user info path. A base with or without a trailing slash
        // therefore yields the same URL.
        return System.getProperty("kf.link.url", "https://api.routes.example").replaceAll("/$", "") + "/navi/v1/user/info/";
    }
    public final long requestId;
    public final View contentView;
    /**
     * One thread for every dialog in the process, created on first use.
     */
    private static HandlerThread sBackgroundThread;

    private static synchronized Looper backgroundLooper() {
        // synchronized so that dialogs built at the same time share one thread instead of each
        // starting their own.
        if (sBackgroundThread == null) {
            sBackgroundThread = new HandlerThread("RoutePreferenceDialog");
            sBackgroundThread.start();
        }
        return sBackgroundThread.getLooper();
    }

    public RoutePreferenceDialog(Context context) {
        // Empty scene and order, no track param (the default is kept) and request id 0.
        this(context, "", null, "", 0);
    }

    public RoutePreferenceDialog(Context context, String sceneName, PreferenceDialogTrackParam trackParam, String orderId, long requestId) {
        if (trackParam != null) {
            this.trackParam = trackParam;
        }
        // Uses a background looper shared by all dialogs. Tasks posted to `handler` run off the
        // main thread.
        handler = new Handler(backgroundLooper());
        this.context = context;
        this.sceneName = sceneName;
        this.requestId = requestId;
        this.orderId = orderId;
        dialog = new Dialog(this.context, R.style.RCDialog);
        // The listener fields are read when the event fires, so setDialogListener can be called
        // after construction.
        dialog.setOnShowListener(d -> {
            if (dialogListener != null) {
                dialogListener.onShow();
            }
        });
        dialog.setOnDismissListener(d -> {
            if (dialogListener != null) {
                dialogListener.onDismiss();
            }
        });
        loadingDialog = new LoadingDialog(this.context);
        contentView = LayoutInflater.from(this.context).inflate(R.layout.route_preference_dialog_layout
                , null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        dialog.setCanceledOnTouchOutside(true);
        // The close button notifies the entrance tip listener first, then dismisses.
        contentView.findViewById(R.id.cancel_iv).setOnClickListener(v -> {
            if (tipViewCancelListener != null) {
                tipViewCancelListener.onCancel();
            }
            dismiss();
        });
        scenePromptView = contentView.findViewById(R.id.route_preference_scene_prompt_view);
        View loadingView = LayoutInflater.from(context).inflate(R.layout.router_preference_loading_layout
                , null);
        scenePromptView.setLoadingView(loadingView);
        // Retry from the failure view reruns the whole load.
        scenePromptView.setClickRetryListener(v -> loadPreferences());
        preferContainer = contentView.findViewById(R.id.preference_container);
        dataContainer = contentView.findViewById(R.id.data_container);
        confirmView = contentView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> {
            // Only a changed choice is reported; confirming closes the dialog either way.
            if (selectedPrefer != null && selectedPrefer != preferEnum && preferSelectListener != null) {
                preferSelectListener.onPreferSelect(selectedPrefer.getValue(), preferTitle(selectedPrefer));
            }
            dismiss();
        });
        linkBaseApi = LinkBaseApiFactroy.createLinkBaseApi(context);
    }

    public void setPreferenceTipViewCancel(RoutePreferenceEntranceView.OnPreferenceTipViewCancel listener) {
        tipViewCancelListener = listener;
    }

    public void setTrackParam(PreferenceDialogTrackParam trackParam) {
        if (trackParam != null) {
            this.trackParam = trackParam;
        }
    }

    /**
     * Keeps the ids the entrance passes and reloads the preference list.
     */
    public void initView(long originId, String paramsInfo, String mapType) {
        // Stores the values passed by the entrance and starts a load; calling it again reloads the
        // list.
        this.originId = originId;
        this.paramsInfo = paramsInfo;
        this.mapType = mapType;
        loadPreferences();
    }

    /**
     * Asks the server for the passenger's route preferences on the background handler and shows
     * them (or the failure view) on the main thread.
     */
    public final void loadPreferences() {
        // Shows the loading view and hides the list before the request, so stale rows aren't
        // visible while loading.
        scenePromptView.setVisibility(View.VISIBLE);
        scenePromptView.showLoadingView();
        dataContainer.setVisibility(View.GONE);
        // The request runs on the shared background looper, so requests from several dialogs run
        // one after another, in the order they were posted.
        handler.post(() -> {
            UserRouteControlRes res = null;
            try {
                VisitorInfo visitor = new VisitorInfo.Builder().OS(enumOSType.Android)
                        .lang(LocaleCodeHolder.getInstance().getCurrentLang()).build();
                UserRouteControlReq.Builder req = new UserRouteControlReq.Builder().visitorInfo(visitor);
                // The passenger id is sent only when pid is all digits. A digit string too long
                // for a long makes parseLong throw inside the try, and the load ends as a failure.
                if (trackParam.pid != null && trackParam.pid.matches("\\d+")) {
                    req.passengerId(Long.parseLong(trackParam.pid));
                }
                // Any exception from building, posting or parsing is logged and leaves res null,
                // which the UI step treats as a failure.
                byte[] body = NetUtils.doPost(preferenceUrl(), req.build().toByteArray());
                res = new Wire().parseFrom(body, UserRouteControlRes.class);
            } catch (Exception e) {
                RCTraceLog.i("RoutePreferenceDialog loadPreferences error: " + e);
            }
            final UserRouteControlRes result = res;
            // Posting through the content view brings the result back to the main thread before
            // any view is touched.
            contentView.post(() -> {
                // A null response, a missing list and an empty list all show the failure view. The
                // list passed on from here is therefore never empty, which showPreferences needs
                // for get(0).
                if (result == null || result.prefers == null || result.prefers.isEmpty()) {
                    showLoadFailed();
                } else {
                    showPreferences(result.prefers);
                }
            });
        });
    }

    /**
     * One row per preference; the first one stands for the current choice.
     */
    public final void showPreferences(List<PreferEnum> prefers) {
        scenePromptView.setVisibility(View.GONE);
        dataContainer.setVisibility(View.VISIBLE);
        // Old rows are removed first, so a retry or reload doesn't duplicate them.
        preferContainer.removeAllViews();
        // Resets both the current and the pending choice to the first entry, discarding any
        // earlier pick.
        preferEnum = prefers.get(0);
        selectedPrefer = preferEnum;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (PreferEnum prefer : prefers) {
            View item = inflater.inflate(R.layout.router_preference_dialog_item_layout, preferContainer, false);
            ((TextView) item.findViewById(R.id.tv_preference_name)).setText(preferTitle(prefer));
            // Rows equal to the first entry start selected, with the check mark and subtitle
            // visible; the comparison is by enum identity.
            boolean selected = prefer == selectedPrefer;
            // The tag carries the enum so the click listener can tell which preference a row
            // stands for.
            item.setTag(prefer);
            item.setSelected(selected);
            item.findViewById(R.id.iv_selected).setVisibility(selected ? View.VISIBLE : View.GONE);
            item.findViewById(R.id.tv_subtitle).setVisibility(selected ? View.VISIBLE : View.GONE);
            item.setOnClickListener(preferClickListener);
            preferContainer.addView(item);
        }
    }

    public final String preferTitle(PreferEnum prefer) {
        // Each known preference maps to its own string; any other value falls through to the
        // intelligent recommendation title.
        switch (prefer) {
            case PreferTimeShort:
                return context.getString(R.string.route_prefer_time_short);
            case PreferAvoidJam:
                return context.getString(R.string.route_prefer_avoid_jam);
            case PreferNoHighway:
                return context.getString(R.string.route_prefer_no_highway);
            case PreferNoToll:
                return context.getString(R.string.route_prefer_less_highway_fee);
            default:
                return context.getString(R.string.route_prefer_intelligent_rec);
        }
    }

    public final void showLoadFailed() {
        // Without a context the failure view gets an empty message.
        String errorMsg = context == null ? "" : context.getResources().getString(R.string.route_prefer_load_fail);
        scenePromptView.showFailedWithMsg(errorMsg, true);
        dataContainer.setVisibility(View.GONE);
    }

    public void dismiss() {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            RCTraceLog.i("RoutePreferenceDialog RoutePreferenceDialog dismiss");
            dialog.dismiss();
        }
    }

    public static Activity getActivity(Context cxt) {
        if (cxt == null) {
            return null;
        }
        if (cxt instanceof Activity) {
            return (Activity) cxt;
        } else if (cxt instanceof ContextWrapper) {
            // Unwraps nested ContextWrappers until an Activity turns up; any other context at the
            // end of the chain gives null.
            return getActivity(((ContextWrapper) cxt).getBaseContext());
        } else {
            return null;
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setDialogListener(OnDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public void setOnPreferSelectListener(OnPreferSelectListener listener) {
        RCTraceLog.i("RoutePreferenceDialog setOnPreferSelectListener");
        preferSelectListener = listener;
    }

    public void show() {
        Activity ac = getActivity(context);
        Dialog dialog = this.dialog;
        // The dialog is shown only for a live Activity. With an application context, or a
        // finishing or destroyed Activity, the call does nothing.
        if (dialog != null && ac != null && !ac.isFinishing() && !ac.isDestroyed()) {
            RCTraceLog.i("RoutePreferenceDialog RoutePreferenceDialog show");
            SystemUtils.showDialog(dialog);
        }
    }

    public final View.OnClickListener preferClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v != null) {
                // Tapping the row that is already selected is ignored.
                if (!v.isSelected()) {
                    PreferEnum prefer = (PreferEnum) v.getTag();
                    selectedPrefer = prefer;
                    // Clears the mark from every ConstraintLayout child before marking the tapped
                    // row, so only the tapped one of those rows looks selected. Children of other
                    // types are left as they are.
                    for (int i = 0; i < preferContainer.getChildCount(); i++) {
                        View child = preferContainer.getChildAt(i);
                        View tvSub;
                        if (child instanceof ConstraintLayout) {
                            child.setSelected(false);
                            child.findViewById(R.id.iv_selected)
                                    .setVisibility(View.GONE);
                            tvSub = child.findViewById(R.id.tv_subtitle);
                            ((TextView) tvSub).setVisibility(View.GONE);
                        }
                    }
                    v.setSelected(true);
                    v.findViewById(R.id.iv_selected).setVisibility(View.VISIBLE);
                    View tvSub = v.findViewById(R.id.tv_subtitle);
                    ((TextView) tvSub).setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * preferId is the enum's numeric value; preferTitle is its display string.
     */
    public interface OnPreferSelectListener {
        void onPreferSelect(int preferId, String preferTitle);
    }

    public interface OnDialogListener {
        void onShow();

        void onDismiss();
    }

    /**
     * Tracking values; of these, only pid is read in this class, as the passenger id in the
     * request.
     */
    public static class PreferenceDialogTrackParam {
        public String orderId;
        public long routeId;
        public String routePreference;
        public String pid;
        public String stage;
    }
}
