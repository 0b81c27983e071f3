/*
 * Immutable event holding one slope-status integer, exposed by field and getter.
 */
package com.didi.flp.events;

public class HawiisdkEventSetSlopeStatus {
    public final int status;

    public HawiisdkEventSetSlopeStatus(int status) {
        this.status = status;
    }

    public int getStatus(){
        return this.status;
    }
}
