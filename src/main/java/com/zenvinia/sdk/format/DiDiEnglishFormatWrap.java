/*
 * Empty public format class that DiDiFormatFactory returns for the "en-US" code.
 */
package com.zenvinia.sdk.format;

public final class DiDiEnglishFormatWrap extends AbsDiDiFormatImpl{
}
