/*
 * Empty final format class returned for the "pt-BR", "en-BR" or "ts-NL" codes.
 */
package com.zenvinia.sdk.format;

final class DiDiGuaranaFormatWrap extends AbsDiDiFormatImpl{
}
