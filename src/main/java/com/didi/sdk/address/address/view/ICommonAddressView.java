/*
 * View contract through which a presenter hands the loaded common addresses to the screen.
 */
package com.didi.sdk.address.address.view;

import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

public interface ICommonAddressView extends IView {
    void showCommonAddresses(ArrayList<CommonAddress> addresses);
}
