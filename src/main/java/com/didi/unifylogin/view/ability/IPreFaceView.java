package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/** The screen before a face check: it explains the check and starts it. */
public interface IPreFaceView extends ILoginBaseFragment {
}
