/*
 * Declares a public class with no fields or methods.
 */
package com.zenvinia.sdk.sidebar.history.constant;

public class HistoryRecordConstant
{
}
