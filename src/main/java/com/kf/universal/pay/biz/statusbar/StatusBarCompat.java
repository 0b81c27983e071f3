/*
 * Picks one status bar compat variant once, during static initialization, from SystemDetective's
 * ROM and API-level checks, and keeps it in a single static field shared by the whole process.
 */
package com.kf.universal.pay.biz.statusbar;

import com.kf.universal.pay.biz.statusbar.impl.FlyMeLightningCompatImpl;
import com.kf.universal.pay.biz.statusbar.impl.MIUILowerMLightningCompatImpl;
import com.kf.universal.pay.biz.statusbar.impl.MIUIMLightningCompatImpl;
import com.kf.universal.pay.biz.statusbar.impl.MLightningCompatImpl;
import com.kf.universal.pay.biz.statusbar.impl.NoneLightningCompatImpl;

public class StatusBarCompat {
    private static ILightningCompat compat;

    static {
        // Branch order matters: the first branch takes MIUI on API 23 or later, so the second
        // catches only older MIUI; the API 23 branch is reached only on non-MIUI, non-Flyme
        // devices, and everything else gets the none variant.
        if (SystemDetective.isMiui() && SystemDetective.isAndroidMOrLater()) {
            compat = new MIUIMLightningCompatImpl();
        } else if (SystemDetective.isMiui()) {
            compat = new MIUILowerMLightningCompatImpl();
        } else if (SystemDetective.isFlyme()) {
            compat = new FlyMeLightningCompatImpl();
        } else if (SystemDetective.isAndroidMOrLater()) {
            compat = new MLightningCompatImpl();
        } else {
            compat = new NoneLightningCompatImpl();
        }
    }

}
