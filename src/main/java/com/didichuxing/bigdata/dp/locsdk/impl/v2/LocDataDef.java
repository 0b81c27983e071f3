/*
 * Empty public class with no fields, methods or constructors.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

public class LocDataDef {
}
