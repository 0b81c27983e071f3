package com.didi.unifylogin.base.manager;

import androidx.fragment.app.Fragment;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginState;

import java.util.EnumMap;
import java.util.Map;

/**
 * Moves the login flow from one step (state) to the next: which screen class shows each state, and
 * the switch itself, done by the hosting activity.
 */
public final class LoginFragmentManager {
    private static final Map<LoginState, String> SCREENS = new EnumMap<>(LoginState.class);

    static {
        String v = "com.didi.unifylogin.view.";
        SCREENS.put(LoginState.STATE_INPUT_PHONE, v + "InputPhoneFragment");
        SCREENS.put(LoginState.STATE_CODE, v + "VerifyCodeFragment");
        SCREENS.put(LoginState.STATE_PASSWORD, v + "LoginPasswordFragment");
        SCREENS.put(LoginState.STATE_ONE_KEY_HALF_SCREEN, v + "OneKeyLoginHalfScreenFragment");
        SCREENS.put(LoginState.STATE_CANCEL, v + "CancelFragment");
        SCREENS.put(LoginState.STATE_CERTIFICATION, v + "CertificationFragment");
        SCREENS.put(LoginState.STATE_PRE_CERTIFICATION, v + "PreCertificationFragment");
        SCREENS.put(LoginState.STATE_CONFIRM_PHONE, v + "ConfirmPhoneFragment");
        SCREENS.put(LoginState.STATE_PRE_FACE, v + "PreFaceFragment");
        SCREENS.put(LoginState.STATE_PRE_SET_CELL, v + "PreSetCellFragment");
        SCREENS.put(LoginState.STATE_PRE_SET_EMAIL, v + "PreSetEmailFragment");
        SCREENS.put(LoginState.STATE_PRE_SET_PWD, v + "PreSetPwdFragment");
        SCREENS.put(LoginState.STATE_SET_PWD, v + "SetPwdFragment");
        SCREENS.put(LoginState.STATE_NEW_PHONE, v + "InputNewPhoneFragment");
        SCREENS.put(LoginState.STATE_NEW_EMAIL, v + "InputEmailFragment");
        SCREENS.put(LoginState.STATE_VERIFY_EMAIL, v + "VerifyEmailFragment");
        SCREENS.put(LoginState.STATE_VERIFY_OLD_PWD, v + "ResetPwdFragment");
        SCREENS.put(LoginState.STATE_SELECT_VERIFY_TYPE, v + "SelectVerifyTypeFragment");
        SCREENS.put(LoginState.STATE_NEW_CODE, v + "VerifyNewCodeFragment");
        SCREENS.put(LoginState.STATE_CAPTCHA, v + "CaptchaFragment");
        SCREENS.put(LoginState.STATE_CONFIRM_SNATCH, v + "ConfirmSnatchFragment");
        SCREENS.put(LoginState.STATE_SETCELL_ERROR, v + "SetCellErrorFragment");
    }

    private LoginFragmentManager() {
    }

    /** A new screen for the state, or null when this build has none for it. */
    public static Fragment newScreen(LoginState state) {
        String name = state == null ? null : SCREENS.get(state);
        if (name == null) {
            return null;
        }
        try {
            Object o = Class.forName(name).getDeclaredConstructor().newInstance();
            return o instanceof Fragment ? (Fragment) o : null;
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    /** Goes from the screen's step to the state, keeping the screen's messenger. */
    public static void switchFragment(LoginState from, LoginState to, ILoginBaseFragment fragment) {
        AbsLoginBaseActivity activity = fragment == null ? null : fragment.getBaseActivity();
        if (activity != null) {
            activity.transform(fragment, to, fragment.getMessenger());
        }
    }

    /** Same as {@link #switchFragment}, named as the verify-type screen calls it. */
    public static void direcTransform(LoginState from, LoginState to, ILoginBaseFragment fragment) {
        switchFragment(from, to, fragment);
    }
}
