/*
 * View for the phone-input screen: a presenter reads the phone and the agreement checkbox state,
 * and can show roles from a GateKeeperResponse.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.GateKeeperResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

import java.util.List;

public interface IInputPhoneView extends ILoginBaseFragment {
    String getInputPhone();

    /**
     * @param roleList
     */
    void showRoles(List<GateKeeperResponse.Role> roleList);

    boolean isAgreementChecked();
}
