/*
 * Supplies the concrete presenter for the form-address component. It reads an access key, a
 * session-like id and a numeric business id from the params' extras and passes them with the
 * params into a new FormAddressPresenter.
 */
package com.zenvinia.onecar.lorretro.component.formaddress;

import com.zenvinia.onecar.base.ComponentParams;
import com.zenvinia.onecar.base.IPresenter;
import com.zenvinia.onecar.lorretro.component.formaddress.presenter.AbsFormAddressPresenter;
import com.zenvinia.onecar.lorretro.component.formaddress.presenter.FormAddressPresenter;

public class FormAddressComponent extends AbsFormAddressComponent {

    @Override
    protected final IPresenter onCreatePresenter(ComponentParams params) {
        return createAddressPresenter(params);
    }

    @Override
    protected final AbsFormAddressPresenter createAddressPresenter(ComponentParams params) {
        // The two strings may be absent and then pass through as null.
        String accKey = (String) params.getExtra("BUNDLE_KEY_ACCKEY");
        String sid = (String) params.getExtra("BUNDLE_KEY_SID");
        // The business id must be present as an Integer: a missing extra makes the unboxing throw
        // NullPointerException, and another type throws ClassCastException.
        int bid = (Integer) params.getExtra("BUNDLE_KEY_BID");
        return new FormAddressPresenter(params, accKey, sid, bid);
    }
}
