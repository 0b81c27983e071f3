/*
 * Adds no members, so it behaves exactly as its parent MIUILowerMLightningCompatImpl does.
 */
package com.kf.universal.pay.biz.statusbar.impl;

public class MIUIMLightningCompatImpl extends MIUILowerMLightningCompatImpl {
}
