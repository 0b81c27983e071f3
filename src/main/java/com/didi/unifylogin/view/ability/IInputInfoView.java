package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.SetEmailResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

/** The name-and-email screen after login. */
public interface IInputInfoView extends ILoginBaseFillerFragment {
    String getFirstName();

    String getLastName();

    String getEmail();

    String getPromoCode();

    /** Shows the promo code field as the server configured it. */
    void showPromoConfig(SetEmailResponse.PromoConfig config);
}
