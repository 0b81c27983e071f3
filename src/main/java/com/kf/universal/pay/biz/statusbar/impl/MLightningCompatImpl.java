/*
 * Declares no members, so instances carry only what ILightningCompat itself defines.
 */
package com.kf.universal.pay.biz.statusbar.impl;

import com.kf.universal.pay.biz.statusbar.ILightningCompat;

public class MLightningCompatImpl implements ILightningCompat {
}
