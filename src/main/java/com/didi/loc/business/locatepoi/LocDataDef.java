/*
 * Declares the public class LocDataDef, which has no members.
 */
package com.didi.loc.business.locatepoi;

public class LocDataDef {
}
