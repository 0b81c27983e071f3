package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFillerFragment;

/** The set-password screen (also shown after login as a filler page). */
public interface ISetPwdView extends ILoginBaseFillerFragment {
}
