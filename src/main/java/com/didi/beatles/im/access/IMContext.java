package com.didi.beatles.im.access;

import com.didi.beatles.im.access.utils.IMBusinessConfig;
import com.didi.beatles.im.api.url.IMBaseUrl;
import java.util.ArrayList;

/**
 * Stands in for the missing host facts the messaging engine asks for (the names are the
 * engine's short ones): p push on, n app in foreground, q float style, k uid, j token,
 * o(oid) order finished, f(oid) order time, c device id, l app version, g app id, b app channel,
 * m signed in, a activity theme, r business options, d server hosts, i/h(kind) quick replies for
 * push / chat, e notification banner hook.
 */
public abstract class IMContext {
    public abstract boolean p();

    public abstract boolean n();

    public abstract boolean q();

    public abstract long k();

    public abstract String j();

    public abstract boolean o(String oid);

    public abstract long f(String oid);

    public abstract String c();

    public abstract String l();

    public abstract long g();

    public abstract int b();

    public abstract boolean m();

    public abstract int a();

    public abstract IMBusinessConfig r();

    public abstract IMBaseUrl d();

    public abstract ArrayList<String> i(int kind);

    public abstract ArrayList<String> h(int kind);

    public abstract IMNotificationRemindInterface e();
}
