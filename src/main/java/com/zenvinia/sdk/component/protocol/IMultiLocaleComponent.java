package com.zenvinia.sdk.component.protocol;

import com.zenvinia.sdk.sidebar.setup.mutilocale.MultiLocaleHelper;

/**
 * Contract exposing the MultiLocaleHelper that a locale component supplies.
 */
public interface IMultiLocaleComponent {

    MultiLocaleHelper getLocaleHelper();
}
