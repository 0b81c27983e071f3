/*
 * Empty interface shared by the format classes and DiDiFormatManager.
 */
package com.zenvinia.sdk.format;

public interface IDiDiFormat {
}
