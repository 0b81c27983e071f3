/*
 * Holds a kind code and message text; the final toString stops subclasses changing its printed
 * form.
 */
package com.didi.navi.outer.model;

public class ToastInfo {
    public int kind;
    public String info;

    @Override
    public final String toString() {
        return "ToastInfo{" +
                "kind=" + kind +
                ", info='" + info + '\'' +
                '}';
    }
}
