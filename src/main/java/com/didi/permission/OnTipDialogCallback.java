/*
 * Empty interface declaring no methods, so implementers provide nothing.
 */
package com.didi.permission;

public interface OnTipDialogCallback {}
