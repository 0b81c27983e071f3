/*
 * View for third-party account settings; a presenter hands it the auth entries from an
 * AuthListResponse to display.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.net.pojo.response.AuthListResponse;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

import java.util.List;

public interface IThirdPartySetView extends ILoginBaseFragment {
    void showAuthList(List<AuthListResponse.Auth> authList);
}
