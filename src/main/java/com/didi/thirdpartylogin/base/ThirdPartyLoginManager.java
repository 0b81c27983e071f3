package com.didi.thirdpartylogin.base;

import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The third-party sign-in ways the app registered (buttons on the login screen), and the one-key one. */
public final class ThirdPartyLoginManager {
    private static final List<AbsThirdPartyLoginBase> logins = new CopyOnWriteArrayList<>();
    /** The one-key (carrier) sign-in, when the app set one. */
    public static AbsOneKeyLogin b;

    private ThirdPartyLoginManager() {
    }

    /** Registers a sign-in way (once). */
    public static void a(AbsThirdPartyLoginBase login) {
        if (login != null && !logins.contains(login)) {
            logins.add(login);
        }
        if (login instanceof AbsOneKeyLogin && b == null) {
            b = (AbsOneKeyLogin) login;
        }
    }

    public static void register(AbsThirdPartyLoginBase login) { a(login); }

    /** Nothing to prepare: the app registers its ways at start. */
    public static void init() {
    }

    /** The registered ways other than one-key. */
    public static List<AbsThirdPartyLoginBase> getLoginBases() {
        List<AbsThirdPartyLoginBase> out = new ArrayList<>();
        for (AbsThirdPartyLoginBase l : logins) {
            if (!(l instanceof AbsOneKeyLogin)) {
                out.add(l);
            }
        }
        return out;
    }

    public static List<AbsThirdPartyLoginBase> getLoginList() { return getLoginBases(); }

    public static List<AbsThirdPartyLoginBase> getThirdPartyLogins() { return getLoginBases(); }

    public static AbsOneKeyLogin getOneKeyLogin() { return b; }

    public static AbsOneKeyLogin getAbsOneKeyLogin() { return b; }
}
