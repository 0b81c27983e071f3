package com.didi.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.search.RpcPoiWithParent;

import java.util.ArrayList;

/**
 * The search and favorites pages of the address sdk; instances come from
 * DidiAddressApiFactory.createDidiAddress.
 */
public interface IDidiAddressApi {

    void initialView(Context context);

    Intent getSearchAddressIntent(@NonNull Activity activity, @NonNull AddressParam param, RpcPoiWithParent startPoi,
                                  ArrayList<RpcPoiWithParent> waypointPois, RpcPoiWithParent endPoi) throws AddressException;

    void searchAddress(@NonNull Activity activity, @NonNull AddressParam param, RpcPoiWithParent startPoi,
                       ArrayList<RpcPoiWithParent> waypointPois, RpcPoiWithParent endPoi, int requestCode, boolean newTask) throws AddressException;

    void searchAddress(@NonNull Fragment fragment, @NonNull AddressParam param, RpcPoiWithParent startPoi,
                       ArrayList<RpcPoiWithParent> waypointPois, RpcPoiWithParent endPoi, int requestCode, boolean newTask) throws AddressException;

    void openFavorites(@NonNull Activity activity, @NonNull AddressParam param, int requestCode, boolean newTask) throws AddressException;

    void openFavorites(@NonNull Fragment fragment, @NonNull AddressParam param, int requestCode, boolean newTask) throws AddressException;
}
