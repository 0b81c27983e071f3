/*
 * Implements IDidiAddressApi by launching the search and favorites screens. Each launch method
 * builds an explicit Intent for SearchAddressActivity or CollectionActivity and attaches the
 * AddressParam under "ExtraAddressParam", plus any start, waypoint and end POIs. It then starts
 * the screen for a result from an Activity or a Fragment and applies the bottom slide-in
 * animation. getSearchAddressIntent builds the search Intent but leaves starting it to the caller.
 * initialView runs setup work either on the calling thread or on the executor.
 */
package com.didi.address;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.util.UiThreadHandler;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.address.collection.CollectionActivity;
import com.didi.address.fastframe.CollectionUtil;
import com.didi.address.search.SearchAddressActivity;
import com.didi.address.util.PoiSelectorCommonUtil;
import com.didi.sdk.apm.SystemUtils;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class DidiAddressApiImpl implements IDidiAddressApi {

    /**
     * initialView uses this executor when setup is not kept on the main thread. The field is
     * public, so another Executor can be assigned before initialView is called.
     */
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
    public static final String DESTINATION_MAP_ADDRESS_EXTRA      = "poi_confirm_map_select_address";
    public static final String POI_CONFIRM_QUERY_ADDRESS_EXTRA    = "poi_confirm_query_address";
    /**
     * The request code is also put inside the search Intent, so the started screen can read the
     * code it was launched with.
     */
    public static final String POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA = "poi_confirm_to_sug_request_code_extra";

    public DidiAddressApiImpl() {
        this(0);
    }

    public DidiAddressApiImpl(int mode) {
    }

    // Background initialization step; currently does no work.
    void initialView0(Context context) {
    }

    @Override
    public void initialView(Context context) {
        // The work is scheduled on the executor only when isInitialViewInMainThread is false.
        // Otherwise it runs directly on the calling thread.
        if (!PoiSelectorCommonUtil.isInitialViewInMainThread()) {
            executor.execute(() -> {
                // A failed background init runs once more on the UI thread.
                try {
                    initialView0(context);
                } catch (Exception e) {
                    UiThreadHandler.post(() -> initialView0(context));
                }
            });
        } else {
            initialView0(context);
        }
    }

    @Override
    public Intent getSearchAddressIntent(@NonNull Activity activity,
                                         @NonNull AddressParam param,
                                         RpcPoiWithParent startPoi,
                                         ArrayList<RpcPoiWithParent> waypointPois,
                                         RpcPoiWithParent endPoi) throws AddressException {
        // Unlike searchAddress, this always adds CLEAR_TOP and SINGLE_TOP and never puts the
        // request-code extra. The caller is responsible for starting the returned Intent.
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (startPoi != null) {
            intent.putExtra("search_params_start", startPoi);
        }
        // Waypoints are attached only when CollectionUtil.isEmpty reports false, so an empty list
        // leaves the "search_params_waypoint" extra absent.
        if (!CollectionUtil.isEmpty(waypointPois)) {
            intent.putExtra("search_params_waypoint", waypointPois);
        }
        if (endPoi != null) {
            intent.putExtra("search_params_end", endPoi);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    public void searchAddress(@NonNull Activity activity, @NonNull AddressParam param, RpcPoiWithParent startPoi,
                              ArrayList<RpcPoiWithParent> waypointPois, RpcPoiWithParent endPoi, int requestCode, boolean newTask) throws AddressException {
        // With a null or finishing Activity, the method returns without starting anything and
        // without throwing AddressException.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, SearchAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (startPoi != null) {
            intent.putExtra("search_params_start", startPoi);
        }
        if (!CollectionUtil.isEmpty(waypointPois)) {
            intent.putExtra("search_params_waypoint", waypointPois);
        }
        if (endPoi != null) {
            intent.putExtra("search_params_end", endPoi);
        }
        // newTask only adds CLEAR_TOP and SINGLE_TOP, not FLAG_ACTIVITY_NEW_TASK. If a search
        // screen is already in the task, it is brought to the top and receives this Intent instead
        // of a second copy being created.
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        intent.putExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, requestCode);
        // overridePendingTransition must follow the start call directly to apply to this
        // transition. An exit animation of 0 means the calling screen gets no exit animation.
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in,0);

    }

    @Override
    public void openFavorites(@NonNull Activity activity, @NonNull AddressParam param, int requestCode, boolean newTask) throws AddressException {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Favorites receives only the AddressParam: no POIs and no request-code extra.
        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in,0);
    }

    @Override
    public void openFavorites(@NonNull Fragment fragment, @NonNull AddressParam param, int requestCode, boolean newTask) throws AddressException {
        // isAdded guards the getActivity calls below, which return null for a Fragment that is not
        // attached to an Activity.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), CollectionActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        SystemUtils.startActivityForResult(fragment,intent, requestCode);
        // The transition is set on the host Activity, because pending transitions belong to the
        // Activity, not the Fragment.
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in,0);
    }

    @Override
    public void searchAddress(@NonNull Fragment fragment, @NonNull AddressParam param, RpcPoiWithParent startPoi, ArrayList<RpcPoiWithParent> waypointPois, RpcPoiWithParent endPoi, int requestCode, boolean newTask) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SearchAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (startPoi != null) {
            intent.putExtra("search_params_start", startPoi);
        }
        if (!CollectionUtil.isEmpty(waypointPois)) {
            intent.putExtra("search_params_waypoint", waypointPois);
        }
        if (endPoi != null) {
            intent.putExtra("search_params_end", endPoi);
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // This is the same request-code extra as in the Activity variant, so both paths give the
        // search screen identical extras.
        intent.putExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, requestCode);
        SystemUtils.startActivityForResult(fragment,intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in,0);
    }
}
