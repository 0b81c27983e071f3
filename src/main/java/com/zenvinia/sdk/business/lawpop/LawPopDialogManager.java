/*
 * Coordinates the legal-notice check: scheduleLawPop debounces a delayed call to checkLegalNotice,
 * which asks the server for the notice when the user is logged in and a country is known. If the
 * server says a notice applies and local preferences already hold an agreement for the same
 * country, submitAgreement reports that agreement. Both requests use buildRequestParams and the
 * ILawPopService RPC interface. The static flags are shared state: showScheduled debounces
 * scheduling and dialogShowing, cleared by AgreeConfirmListener, blocks checks while the dialog is
 * up.
 */
package com.zenvinia.sdk.business.lawpop;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;
import com.zenvinia.rider.R;
import com.zenvinia.sdk.app.DIDIApplication;
import com.zenvinia.sdk.business.lawpop.response.LegalNotice;
import com.zenvinia.sdk.common.DDRpcServiceHelper;
import com.zenvinia.sdk.map.LocationPerformer;
import com.zenvinia.sdk.misconfig.store.MisConfigStore;
import com.zenvinia.sdk.push.http.BaseObject;
import com.zenvinia.sdk.sidebar.business.SidebarManager;
import com.zenvinia.sdk.sidebar.sdk.commonapi.Consts;
import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleStore;
import com.zenvinia.sdk.webview.WebActivity;
import com.zenvinia.sdk.webview.WebViewModel;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LawPopDialogManager {

    /**
     * True from the moment a check is posted until it runs, so repeated calls within the delay
     * post only one check.
     */
    private static boolean showScheduled = false;
    /**
     * Package-private so the agree listener can reset it; while true, checkLegalNotice sends no
     * request.
     */
    static boolean dialogShowing = false;

    public static void scheduleLawPop(final FragmentActivity activity) {
        if (showScheduled) {
            return;
        }
        showScheduled = true;

        // Check the legal notice three seconds later.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Resetting before the check lets a new schedule be accepted as soon as this one
                // fires.
                showScheduled = false;
                checkLegalNotice(activity);
            }
        }, 3000);
    }

    public static void checkLegalNotice(final FragmentActivity activity) {
        final String countryCode = MisConfigStore.getInstance().getCountryIsoCode();
        final SharedPreferences sp = SystemUtils.getSharedPreferences(activity);
        // The request is sent only when all hold: logged in, non-empty country code, no dialog
        // showing, and a live, non-finishing activity.
        if (OneLoginFacade.getStore().isLoginNow() && !TextUtils.isEmpty(countryCode) &&
                !dialogShowing &&
                activity != null && !activity.isFinishing()) {
            requestLegalNotice(activity, new RpcService.Callback<LegalNotice>() {

                @Override
                public void onSuccess(LegalNotice legalNotice) {
                    // The response counts as not applicable when it is null, pop_law is "0", the
                    // error code is 2, or no data object came back.
                    boolean valid = true;
                    if (legalNotice == null
                            || "0".equals(legalNotice.popLaw)
                            || 2 == legalNotice.getErrorCode()
                            || legalNotice.legalNoticeData == null) {
                        valid = false;
                    }

                    if (valid) {
                        boolean localOk = sp.getBoolean("privacy_policy_ok", false);
                        String localRegion = sp.getString("privacy_policy_region", null);
                        // Auto-submits only when a stored acceptance exists and its region equals
                        // the current country code; for example, a stored region for one country
                        // is not reused after switching to another.
                        if (localOk && TextUtils.equals(localRegion, countryCode)) {
                            submitAgreement(activity);
                        }
                    }
                }

                @Override
                public void onFailure(IOException e) {

                }
            });
        }
    }

    /**
     * Reads the legal page URL from sidebar configuration under a fixed key; the result is
     * whatever that config holds.
     */
    public static String getLegalH5Url() {
        return SidebarManager.getInstance(DIDIApplication.getAppContext()).readConfig("lawpopdialogmanager_legal_h5_url");
    }

    /**
     * Both endpoints are GETs using Gson, take the parameter map built by buildRequestParams, and
     * deliver their callback on the main thread.
     */
    public interface ILawPopService extends RpcService {
        @Get
        @Path("/passenger/getlegalnotice")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object getLegalNotice(@QueryParameter("") HashMap<String, Object> param,
                @TargetThread(ThreadType.MAIN) Callback<LegalNotice> callback);

        @Get
        @Path("/passenger/agreelegalnotice")
        @Deserialization(GsonDeserializer.class)
        @Serialization(GsonSerializer.class)
        Object agreeLegalNotice(@QueryParameter("") HashMap<String, Object> param,
                @TargetThread(ThreadType.MAIN) Callback<BaseObject> callback);
    }

    /**
     * The service is created with the activity's fallback key, and the supplied callback gets the
     * parsed LegalNotice.
     */
    private static void requestLegalNotice(FragmentActivity activity, RpcService.Callback<LegalNotice> callback) {
        DDRpcServiceHelper
                .getRpcServiceFactory()
                .create(ILawPopService.class, Consts.getFallbackKey(activity))
                .getLegalNotice(buildRequestParams(), callback);
    }

    /**
     * Sends the agreement using the same parameters as the notice request; success and failure are
     * both accepted without further action.
     */
    static void submitAgreement(FragmentActivity activity) {
        DDRpcServiceHelper
                .getRpcServiceFactory()
                .create(ILawPopService.class, Consts.getFallbackKey(activity))
                .agreeLegalNotice(buildRequestParams(), new RpcService.Callback<BaseObject>() {
                    @Override
                    public void onSuccess(BaseObject baseObject) {
                        onAgreeResponse(baseObject);
                    }

                    @Override
                    public void onFailure(IOException e) {
                    }

                    private void onAgreeResponse(BaseObject baseObject) {

                    }
                });
    }

    @NonNull
    private static HashMap<String, Object> buildRequestParams() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", OneLoginFacade.getStore().getToken());
        param.put("lang", MultiLocaleStore.getInstance().getLocaleCode());
        String countryId = MisConfigStore.getInstance().getCountryIsoCode();
        if (!TextUtils.isEmpty(countryId)){
            param.put("country_id", countryId);
        }
        param.put("city_id", String.valueOf(MisConfigStore.getInstance().getCityId()));
        DIDILocation location = LocationPerformer.getInstance().getLastLocation();
        if (location != null) {
            param.put("lat", location.getLatitude());
            param.put("lng", location.getLongitude());
            param.put("maptype", location.getCoordinateType());
        }
        return param;
    }

    /**
     * Callback that receives an integer result id for a click in the legal popup.
     */
    public interface LawPopClickListener {
        public void onClick(int resultId);
    }

    /**
     * Opens a link in WebActivity; the weak reference avoids keeping a closed activity alive, and
     * a click after it is collected does nothing.
     */
    private static class TipLinkListener implements View.OnClickListener {

        private WeakReference<Activity> activityRef;
        private String title;
        private String url;

        @Override
        public void onClick(View v) {
            Activity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            WebViewModel webViewModel = new WebViewModel();
            webViewModel.url = url;
            webViewModel.title = title;

            Intent webIntent = new Intent(activity, WebActivity.class);
            webIntent.putExtra("web_view_model", webViewModel);
            activity.startActivity(webIntent);
            // Slides the web page in from the right and uses no exit animation for the current
            // activity.
            activity.overridePendingTransition(R.anim.right_slide_in, 0);
        }
    }

}
