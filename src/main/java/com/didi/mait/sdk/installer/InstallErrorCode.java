/*
 * Empty annotation type; without @Retention it is kept in class files only.
 */
package com.didi.mait.sdk.installer;

public @interface InstallErrorCode {
}
