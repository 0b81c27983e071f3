/*
 * Flyme variant of the status bar compat type; it adds no members.
 */
package com.kf.universal.pay.biz.statusbar.impl;

import com.kf.universal.pay.biz.statusbar.ILightningCompat;

public class FlyMeLightningCompatImpl implements ILightningCompat {
}
