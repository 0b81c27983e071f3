package com.didi.unifylogin.base.view;

/**
 * The background a login step draws under its content: the plain login page, or none (the step
 * shows over what lies below, as the half-screen login does).
 */
public enum FragmentBgStyle {
    LOGIN_STYLE,
    TRANSPARENT_STYLE
}
