package com.didi.unifylogin.base.manager;

import com.didi.unifylogin.base.net.pojo.response.ActionResponse;
import com.didi.unifylogin.utils.LoginState;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The pages to show after a login (filler pages: set a password, add an email...), as the server
 * listed them, taken one after the other.
 */
public final class LoginFillerFragmentManager {
    private static final List<LoginState> states = new ArrayList<>();
    private static final Map<LoginState, ActionResponse.Action> actionsByState = new EnumMap<>(LoginState.class);

    private LoginFillerFragmentManager() {
    }

    /** Keeps the pages of the server's list that this login knows, in order. */
    public static synchronized void setActions(List<ActionResponse.Action> actions) {
        states.clear();
        actionsByState.clear();
        if (actions == null) {
            return;
        }
        for (ActionResponse.Action a : actions) {
            LoginState s = stateOf(a == null ? null : a.name);
            if (s != null) {
                states.add(s);
                actionsByState.put(s, a);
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

    /** The server's action (with its config) for the filler page, or null. */
    public static synchronized ActionResponse.Action getAction(LoginState state) {
        return state == null ? null : actionsByState.get(state);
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
