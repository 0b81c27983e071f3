package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * View that reports whether one-key login is currently enabled.
 */
public interface IOneKeyLoginView extends ILoginBaseFragment {

    boolean isOneKeyLoginEnabled();
}
