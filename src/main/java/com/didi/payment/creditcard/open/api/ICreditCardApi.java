package com.didi.payment.creditcard.open.api;

import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.open.feature.DidiAddCardData;

/**
 * Credit card binding (China). The result comes back to fragment's onActivityResult with
 * requestCode.
 */
public interface ICreditCardApi {

    void bindCard(Fragment fragment, DidiAddCardData.Param param, int requestCode);
}
