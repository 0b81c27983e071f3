package com.didi.unifylogin.base.view.ability;

/** A page shown after login (filler): it may be skipped. */
public interface ILoginBaseFillerFragment extends ILoginBaseFragment {
}
