/*
 * Builds a new format object from a locale code, choosing the class by exact, case-sensitive
 * string matches.
 */
package com.zenvinia.sdk.format;

class DiDiFormatFactory {
    /**
     * 根据语种选择初始化哪个实现类
     *
     * @return 格式化接口
     */
    public final IDiDiFormat createFormat(String lan) {
        if ("zh-CN".equals(lan)) {
            return new DiDiChinaFormatWrap();
        } else if ("en-US".equals(lan)) {
            return new DiDiEnglishFormatWrap();
        } else if ("pt-BR".equals(lan) || "en-BR".equals(lan) || "ts-NL".equals(lan)) {
            return new DiDiGuaranaFormatWrap();
        }
        // Any other code, including null, gives null, and DiDiFormatManager's constructor then
        // throws.
        return null;
    }
}
