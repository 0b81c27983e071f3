/*
 * Carries one int operation code, such as FORCE_CLOSE_WALK_NAV, as an immutable event value.
 */
package com.didi.nav.walk.event;

public class WalkNavCommonOperationEvent {

    /** 关闭步行送页面 */
    public static final int FORCE_CLOSE_WALK_NAV = 1;

    public final int type;

    public WalkNavCommonOperationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
