package com.didi.unifylogin.view.ability;

import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;

/**
 * View that reports whether one-key login is currently enabled.
 */
public interface IOneKeyLoginView extends ILoginBaseFragment {

    boolean isOneKeyLoginEnabled();

    /** Whether the terms are agreed (same as {@link #isOneKeyLoginEnabled()} where not overridden). */
    default boolean isAgreeLaw() { return isOneKeyLoginEnabled(); }

    /** Ticks the terms checkbox. */
    default void checkAgree() { }

    default CharSequence getLawText() { return ""; }

    default void setPhone(String phone) { }

    default void setVendor(String vendor) { }

    default void setVendorLaw(String vendorLaw) { }

    default void showLawTip() { }

    default void showFlowerBackground() { }

    default void hideFlowerBackground() { }

    /** Shows the agreement entries: only the native ones when true, with the third-party ones after them when false. */
    default void refreshThirdPartyAuthInfo(boolean refreshType) { }

    default boolean isAutoSlide() { return false; }
}
