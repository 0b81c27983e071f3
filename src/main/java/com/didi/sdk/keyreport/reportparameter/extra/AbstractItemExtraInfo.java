/*
 * Package-private abstract class with no fields or methods beyond its constructor.
 */
package com.didi.sdk.keyreport.reportparameter.extra;

abstract class AbstractItemExtraInfo {

    public AbstractItemExtraInfo() {}

}
