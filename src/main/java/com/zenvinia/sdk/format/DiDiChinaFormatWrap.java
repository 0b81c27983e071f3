/*
 * Empty final format class that DiDiFormatFactory returns for the "zh-CN" code.
 */
package com.zenvinia.sdk.format;

final class DiDiChinaFormatWrap extends AbsDiDiFormatImpl{
}
