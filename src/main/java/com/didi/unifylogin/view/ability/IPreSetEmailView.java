/*
 * View for a preset-email step that shows a loading state, an email-sent state and a countdown.
 */
package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

public interface IPreSetEmailView extends ILoginBaseFragment {


    void showCountdown(int count, long reminder);

    void showEmailLoading();

    void showEmailSent();
}
