/*
 * Callback that shows a pickup-price confirmation card for an RpcPoi in an activity. Because it
 * extends Serializable, implementations can be placed in Bundles.
 */
package com.didi.map.synctrip.departure.callBack;

import android.app.Activity;

import com.didi.map.synctrip.sdk.view.IPickupPriceConfirmCallback;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;

public interface IPickupPriceConfirmDialogCallback extends Serializable {

    void showPickupPriceConfirmCard(RpcPoi rpcPoi, IPickupPriceConfirmCallback iPickupPriceConfirmCallback, Activity activity);

}
