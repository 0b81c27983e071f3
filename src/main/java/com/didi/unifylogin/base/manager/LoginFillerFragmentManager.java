package com.didi.unifylogin.base.manager;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.utils.LoginState;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages to show after a login (filler pages: set a password, add an email...), as the server
 * listed them, taken one after the other.
 */
public final class LoginFillerFragmentManager {
    private static final List<LoginState> states = new ArrayList<>();

    private LoginFillerFragmentManager() {
    }

    /** Keeps the pages of the server's list that this login knows, in order. */
    public static synchronized void setActions(List<ActionResponse.Action> actions) {
        states.clear();
        if (actions == null) {
            return;
        }
        for (ActionResponse.Action a : actions) {
            LoginState s = stateOf(a == null ? null : a.name);
            if (s != null) {
                states.add(s);
            }
        }
    }

    /** The page after the one shown (the first when none is), or null when there is none. */
    public static synchronized LoginState nextFillerState(LoginState current) {
        if (states.isEmpty()) {
            return null;
        }
        if (current == null) {
            return states.get(0);
        }
        int i = states.indexOf(current);
        return i >= 0 && i + 1 < states.size() ? states.get(i + 1) : null;
    }

    private static LoginState stateOf(String name) {
        if (name == null) {
            return null;
        }
        switch (name) {
            case "set_password":
                return LoginState.STATE_SET_PWD;
            case "set_email":
                return LoginState.STATE_PRE_SET_EMAIL;
            case "set_cell":
                return LoginState.STATE_PRE_SET_CELL;
            case "certification":
                return LoginState.STATE_PRE_CERTIFICATION;
            default:
                return null;
        }
    }
}
