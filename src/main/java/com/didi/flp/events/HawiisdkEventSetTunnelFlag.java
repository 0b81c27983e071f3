/*
 * Immutable event holding one tunnel-flag integer, exposed by field and getter.
 */
package com.didi.flp.events;

public class HawiisdkEventSetTunnelFlag {
    public final int flag;

    public HawiisdkEventSetTunnelFlag(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
