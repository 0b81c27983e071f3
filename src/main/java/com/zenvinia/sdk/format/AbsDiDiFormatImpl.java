/*
 * Abstract base class for the format classes; it declares no members.
 */
package com.zenvinia.sdk.format;

abstract class AbsDiDiFormatImpl implements IDiDiFormat {
}
