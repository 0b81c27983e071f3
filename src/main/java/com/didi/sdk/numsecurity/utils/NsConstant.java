package com.didi.sdk.numsecurity.utils;

/** Stands in for the masked-call SDK's constants: who is calling and who is called. */
public final class NsConstant {
    private NsConstant() {
    }

    /** Role of the user of this app in the order. */
    public enum RoleIdentity {
        PASSENGER(1),
        DRIVER(2);

        public final int value;

        RoleIdentity(int value) {
            this.value = value;
        }
    }

    /** Role of the person being called. */
    public enum BizRoleIdentity {
        PASSENGER(1),
        DRIVER(2),
        SERVICE(3);

        public final int value;

        BizRoleIdentity(int value) {
            this.value = value;
        }
    }
}
