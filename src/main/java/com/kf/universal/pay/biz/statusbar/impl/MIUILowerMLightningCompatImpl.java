/*
 * Variant for MIUI below API 23; it adds no members.
 */
package com.kf.universal.pay.biz.statusbar.impl;

import com.kf.universal.pay.biz.statusbar.ILightningCompat;

public class MIUILowerMLightningCompatImpl implements ILightningCompat {
}
