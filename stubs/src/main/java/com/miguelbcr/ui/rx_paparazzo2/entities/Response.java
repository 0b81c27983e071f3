/*
 * Stand-in for RxPaparazzo 2's selection result for screen T (under the shortened member name that its
 * caller uses): the picked data.
 */
package com.miguelbcr.ui.rx_paparazzo2.entities;

public class Response<T, D> {
    private final D data;

    public Response(D data) {
        this.data = data;
    }

    /** The picked data (the library's data()). */
    public D a() {
        return data;
    }
}
