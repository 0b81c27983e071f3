package com.didi.sdk.map.common.syncdeparture.listener;

import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;

/**
 * Adds nothing to OnCommonAddressChangeListener. It only gives departure callbacks their own type.
 */
public interface OnDepartureAddressChangeListener extends OnCommonAddressChangeListener {

}
