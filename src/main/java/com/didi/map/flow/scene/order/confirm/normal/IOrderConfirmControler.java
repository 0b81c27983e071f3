/*
 * Controller type for the normal confirm scene: the base confirm controller plus opening the
 * address page from a fragment with a request code.
 */
package com.didi.map.flow.scene.order.confirm.normal;

import androidx.fragment.app.Fragment;

import com.didi.map.flow.scene.order.confirm.IConfirmController;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;

public interface IOrderConfirmControler extends IConfirmController {

    /**
     * OrderConfirmScene returns without opening anything while it is not active.
     */
    void openAddressPage(Fragment fragment, AddressParam param, int requestCode)
            throws AddressException;
}
