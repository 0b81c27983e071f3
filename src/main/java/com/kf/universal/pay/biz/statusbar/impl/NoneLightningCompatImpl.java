/*
 * Declares no members of its own; its behaviour is whatever ILightningCompat itself supplies.
 */
package com.kf.universal.pay.biz.statusbar.impl;

import com.kf.universal.pay.biz.statusbar.ILightningCompat;

public class NoneLightningCompatImpl implements ILightningCompat {
}
