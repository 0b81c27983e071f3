/*
 * Holds the server payload for the driver registration guide, which Gson reads through the
 * @SerializedName keys into a top-level object with nested button, dialog, advantage-item,
 * protocol and download-tips types. Each class has a public no-argument constructor and a private
 * one whose parameters are ignored, so every field starts at its declared default (0 or null)
 * until parsed JSON supplies a value. Every class overrides equals, hashCode and toString by hand
 * over its annotated fields. The top-level comparison calls into the nested ones, so two payloads
 * are equal only when the whole tree matches. The two unannotated mutable fields, pendingText and
 * RegisterGuideDialogInfo.protocol, sit outside that comparison.
 */
package com.zenvinia.driver.psg.biz.model

import com.google.gson.annotations.SerializedName

/**
 * Instances come from the no-argument constructor. No code here writes the val fields, so they
 * leave their defaults only through reflective assignment such as Gson's when it parses a payload.
 */
class RegisterGuideActivityInfo() {

    // 参数不参与赋值，字段保持默认值
    private constructor(
        registerStatus: Int,
        isNewDriver: Int,
        accessButton: RegisterButton?,
        guideToastInfo: String?,
        downloadTipsDialogInfo: DownloadTipsDialogInfo?,
        regTitle: String?,
        regTitleHighLightColor: String?,
        regSubTitle: String?,
        regSubTitleHighLightColor: String?,
        regAdvantageItems: MutableList<AdvantageItem>?,
        regProtocol: Protocol?,
        regButton: RegisterButton?,
        registerGuideDialog: RegisterGuideDialogInfo?,
    ) : this()

    /**
     * Compared and hashed as a plain Int, and stays 0 when register_status is absent from the
     * parsed JSON.
     */
    @SerializedName("register_status")
    val registerStatus: Int = 0

    /**
     * 当前注册入口是否为新司机入口
     */
    @SerializedName("is_new_driver")
    val isNewDriver: Int = 0

    /**
     * 注册入口按钮块
     */
    @SerializedName("sub_button_info")
    val accessButton: RegisterButton? = null

    /**
     * 功率引导-toast气泡信息
     */
    @SerializedName("audit_hint")
    val guideToastInfo: String? = null

    /**
     * 新司机下载司机端引导
     */
    @SerializedName("download_info")
    val downloadTipsDialogInfo: DownloadTipsDialogInfo? = null

    /**
     * 主标题
     */
    @SerializedName("title")
    val regTitle: String? = null

    /**
     * 主标题副色值
     */
    @SerializedName("title_highlight_color")
    val regTitleHighLightColor: String? = null

    /**
     * 子标题
     */
    @SerializedName("sub_title")
    val regSubTitle: String? = null

    /**
     * Highlight colour paired with regSubTitle, in the same way that title_highlight_color pairs
     * with regTitle. The raw string is kept as-is and is not parsed here.
     */
    @SerializedName("sub_title_highlight_color")
    val regSubTitleHighLightColor: String? = null

    /**
     * 注册优势
     */
    @SerializedName("icon_list")
    val regAdvantageItems: MutableList<AdvantageItem>? = null

    /**
     * 服务协议文案
     */
    @SerializedName("agreement_info")
    val regProtocol: Protocol? = null

    /**
     * 底部按钮
     */
    @SerializedName("button_info")
    val regButton: RegisterButton? = null

    /**
     * 二次弹框文案
     */
    @SerializedName("register_info")
    val registerGuideDialog: RegisterGuideDialogInfo? = null

    /**
     * 待审核文案
     */
    var pendingText: String? = null

    //==========================================================================================
    class RegisterButton() {
        @SerializedName("text")
        val text: String? = null

        @SerializedName("url")
        val jumpUrl: String? = null

        /**
         * The one mutable field of the button. Because it is an array, equals, hashCode and
         * toString below work on its contents rather than on array identity.
         */
        @SerializedName("color_list")
        var bgGradientColors: Array<String>? = null

        /**
         * As in the outer class, the arguments are ignored, so a button built through this
         * constructor still has text, jumpUrl and bgGradientColors at their defaults.
         */
        private constructor(text: String?, jumpUrl: String?, bgGradientColors: Array<String>?) : this()

        /**
         * Compares field by field and returns at the first difference. text and jumpUrl use
         * Kotlin's null-safe ==, so two nulls count as equal.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is RegisterButton) {
                return false
            }

            if (text != o.text) {
                return false
            }
            if (jumpUrl != o.jumpUrl) {
                return false
            }
            // Array.equals only checks identity, so contents are compared instead. A null array
            // equals only another null array, and a non-null one must match element by element;
            // for example, ["a","b"] equals a separate array holding the same two strings in the
            // same order.
            if (bgGradientColors != null) {
                if (o.bgGradientColors == null) {
                    return false
                }
                if (!bgGradientColors.contentDeepEquals(o.bgGradientColors)) {
                    return false
                }
            } else if (o.bgGradientColors != null) {
                return false
            }

            return true
        }

        /**
         * Combines the fields with the multiply-by-31 scheme, counting null as 0. For example,
         * text "a" (hash 97) with null url and colours gives 97, then 31*97 = 3007, then 31*3007 =
         * 93217.
         */
        override fun hashCode(): Int {
            var result = text?.hashCode() ?: 0
            result = 31 * result + (jumpUrl?.hashCode() ?: 0)
            // contentHashCode agrees with the contentDeepEquals check above for String elements,
            // so buttons that compare equal also produce equal hashes.
            result = 31 * result + (bgGradientColors?.contentHashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            // contentToString prints the array elements, or "null" when the array itself is null.
            return "RegisterButton(text=$text, jumpUrl=$jumpUrl, bgGradientColors=${bgGradientColors.contentToString()})"
        }

    }

    //==========================================================================================
    class RegisterGuideDialogInfo() {
        @SerializedName("title")
        val title: String? = null

        @SerializedName("sub_title")
        val subTitle: String? = null

        @SerializedName("icon_url")
        val iconUrl: String? = null

        @SerializedName("button_info")
        val button: RegisterButton? = null

        /**
         * Not annotated and left out of equals, hashCode and toString, so two dialogs that differ
         * only in protocol compare equal and hash alike. It is a var, so it can be assigned after
         * the object is built.
         */
        var protocol:Protocol? = null

        /**
         * Like the other private constructors, this one ignores its parameters and leaves all
         * fields at their defaults.
         */
        private constructor(title: String?, subTitle: String?, iconUrl: String?, button: RegisterButton?) : this()

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is RegisterGuideDialogInfo) {
                return false
            }

            if (title != o.title) {
                return false
            }
            if (subTitle != o.subTitle) {
                return false
            }
            if (iconUrl != o.iconUrl) {
                return false
            }
            // Delegates to RegisterButton.equals, so the gradient colour arrays of the two buttons
            // are compared by content.
            if (button != o.button) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = title?.hashCode() ?: 0
            result = 31 * result + (subTitle?.hashCode() ?: 0)
            result = 31 * result + (iconUrl?.hashCode() ?: 0)
            result = 31 * result + (button?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RegisterGuideDialogInfo(title=$title, subTitle=$subTitle, iconUrl=$iconUrl, button=$button)"
        }
    }

    //==========================================================================================
    class AdvantageItem() {
        /**
         * The parameters are ignored, so text and iconUrl stay null unless parsed JSON fills them.
         */
        private constructor(text: String?, iconUrl: String?) : this()

        @SerializedName("text")
        val text: String? = null

        @SerializedName("url")
        val iconUrl: String? = null

        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is AdvantageItem) {
                return false
            }

            if (text != o.text) {
                return false
            }
            if (iconUrl != o.iconUrl) {
                return false
            }

            return true
        }

        /**
         * Uses the same 31-based scheme as the other classes, which keeps this hash consistent
         * with equals. List-level equality and hashing in the outer class depend on both.
         */
        override fun hashCode(): Int {
            var result = text?.hashCode() ?: 0
            result = 31 * result + (iconUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AdvantageItem(text=$text, iconUrl=$iconUrl)"
        }


    }

    //==========================================================================================
    class Protocol() {
        /**
         * The four parameters are discarded, and every field keeps its null default.
         */
        private constructor(
            text: String?,
            textHighLightColor: String?,
            jumpUrl: String?,
            hintTips: String?
        ) : this()

        @SerializedName("text")
        val text: String? = null

        /**
         * Colour string kept next to the protocol text. It is only stored, compared and printed
         * here.
         */
        @SerializedName("text_highlight_color")
        val textHighLightColor: String? = null

        @SerializedName("url")
        val jumpUrl: String? = null

        @SerializedName("hint")
        val hintTips: String? = null

        /**
         * Compares text, highlight colour, url and hint in order, and two nulls in the same field
         * count as equal.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is Protocol) {
                return false
            }

            if (text != o.text) {
                return false
            }
            if (textHighLightColor != o.textHighLightColor) {
                return false
            }
            if (jumpUrl != o.jumpUrl) {
                return false
            }
            if (hintTips != o.hintTips) {
                return false
            }

            return true
        }

        override fun hashCode(): Int {
            var result = text?.hashCode() ?: 0
            result = 31 * result + (textHighLightColor?.hashCode() ?: 0)
            result = 31 * result + (jumpUrl?.hashCode() ?: 0)
            result = 31 * result + (hintTips?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Protocol(text=$text, textHighLightColor=$textHighLightColor, jumpUrl=$jumpUrl, hintTips=$hintTips)"
        }


    }

    //==========================================================================================
    class DownloadTipsDialogInfo() {
        @SerializedName("background_url")
        val headerBgUrl: String? = null

        @SerializedName("title")
        val title: String? = null

        @SerializedName("sub_title")
        val subTitle: String? = null

        @SerializedName("sub_title_highlight_color")
        val subTitleHighLightColor: String? = null

        /**
         * The false_info key fills the negative button and true_info fills the positive one. Both
         * use the nested Button type declared below.
         */
        @SerializedName("false_info")
        val negativeBtn: Button? = null

        @SerializedName("true_info")
        val positionBtn: Button? = null

        private constructor(
            headerBgUrl: String?,
            title: String?,
            subTitle: String?,
            subTitleHighLightColor: String?,
            negativeBtn: Button?,
            positionBtn: Button?,
        ) : this()

        /**
         * Compares the four string fields and then both nested buttons, which delegate to
         * Button.equals.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) {
                return true
            }
            if (o !is DownloadTipsDialogInfo) {
                return false
            }

            if (headerBgUrl != o.headerBgUrl) {
                return false
            }
            if (title != o.title) {
                return false
            }
            if (subTitle != o.subTitle) {
                return false
            }
            if (subTitleHighLightColor != o.subTitleHighLightColor) {
                return false
            }
            if (negativeBtn != o.negativeBtn) {
                return false
            }
            if (positionBtn != o.positionBtn) {
                return false
            }

            return true
        }

        /**
         * Folds in all six fields in the same order that equals checks them, with a null button
         * contributing 0.
         */
        override fun hashCode(): Int {
            var result = headerBgUrl?.hashCode() ?: 0
            result = 31 * result + (title?.hashCode() ?: 0)
            result = 31 * result + (subTitle?.hashCode() ?: 0)
            result = 31 * result + (subTitleHighLightColor?.hashCode() ?: 0)
            result = 31 * result + (negativeBtn?.hashCode() ?: 0)
            result = 31 * result + (positionBtn?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "DownloadTipsDialogInfo(headerBgUrl=$headerBgUrl, title=$title, subTitle=$subTitle, subTitleHighLightColor=$subTitleHighLightColor, negativeBtn=$negativeBtn, positionBtn=$positionBtn)"
        }


        /**
         * Button type for the two actions of the download tips dialog. It follows the same pattern
         * of null defaults and a private constructor that ignores its arguments.
         */
        class Button() {
            private constructor(text: String?, textColor: String?, jumpUrl: String?) : this()

            @SerializedName("text")
            val text: String? = null

            @SerializedName("color")
            val textColor: String? = null

            @SerializedName("url")
            val jumpUrl: String? = null


            /**
             * Equal only when text, colour and url all match under null-safe comparison.
             */
            override fun equals(o: Any?): Boolean {
                if (this === o) {
                    return true
                }
                if (o !is Button) {
                    return false
                }

                if (text != o.text) {
                    return false
                }
                if (textColor != o.textColor) {
                    return false
                }
                if (jumpUrl != o.jumpUrl) {
                    return false
                }

                return true
            }

            override fun hashCode(): Int {
                var result = text?.hashCode() ?: 0
                result = 31 * result + (textColor?.hashCode() ?: 0)
                result = 31 * result + (jumpUrl?.hashCode() ?: 0)
                return result
            }

            override fun toString(): String {
                return "Button(text=$text, textColor=$textColor, jumpUrl=$jumpUrl)"
            }


        }

    }


    /**
     * Compares the thirteen annotated fields in declaration order and returns false at the first
     * mismatch. pendingText is not compared.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) {
            return true
        }
        if (o !is RegisterGuideActivityInfo) {
            return false
        }

        if (registerStatus != o.registerStatus) {
            return false
        }
        if (isNewDriver != o.isNewDriver) {
            return false
        }
        // Nested objects are compared through their own equals overrides, so a null value equals
        // only another null.
        if (accessButton != o.accessButton) {
            return false
        }
        if (guideToastInfo != o.guideToastInfo) {
            return false
        }
        if (downloadTipsDialogInfo != o.downloadTipsDialogInfo) {
            return false
        }
        if (regTitle != o.regTitle) {
            return false
        }
        if (regTitleHighLightColor != o.regTitleHighLightColor) {
            return false
        }
        if (regSubTitle != o.regSubTitle) {
            return false
        }
        if (regSubTitleHighLightColor != o.regSubTitleHighLightColor) {
            return false
        }
        // List equality is element-wise and ordered, so it relies on AdvantageItem.equals. A null
        // list differs from an empty one.
        if (regAdvantageItems != o.regAdvantageItems) {
            return false
        }
        if (regProtocol != o.regProtocol) {
            return false
        }
        if (regButton != o.regButton) {
            return false
        }
        if (registerGuideDialog != o.registerGuideDialog) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // Int.hashCode returns the value itself. For example, registerStatus 1 and isNewDriver 0
        // start the chain at 1, and the next step gives 31*1+0 = 31.
        var result = registerStatus.hashCode()
        result = 31 * result + isNewDriver.hashCode()
        result = 31 * result + (accessButton?.hashCode() ?: 0)
        result = 31 * result + (guideToastInfo?.hashCode() ?: 0)
        result = 31 * result + (downloadTipsDialogInfo?.hashCode() ?: 0)
        result = 31 * result + (regTitle?.hashCode() ?: 0)
        result = 31 * result + (regTitleHighLightColor?.hashCode() ?: 0)
        result = 31 * result + (regSubTitle?.hashCode() ?: 0)
        result = 31 * result + (regSubTitleHighLightColor?.hashCode() ?: 0)
        // List hashCode is built from each element's AdvantageItem.hashCode, which keeps it
        // consistent with the list comparison in equals.
        result = 31 * result + (regAdvantageItems?.hashCode() ?: 0)
        result = 31 * result + (regProtocol?.hashCode() ?: 0)
        result = 31 * result + (regButton?.hashCode() ?: 0)
        result = 31 * result + (registerGuideDialog?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // Nested objects are printed through their own toString overrides, and pendingText is
        // omitted, matching equals and hashCode.
        return "RegisterGuideActivityInfo(registerStatus=$registerStatus, isNewDriver=$isNewDriver, accessButton=$accessButton, guideToastInfo=$guideToastInfo, downloadTipsDialogInfo=$downloadTipsDialogInfo, regTitle=$regTitle, regTitleHighLightColor=$regTitleHighLightColor, regSubTitle=$regSubTitle, regSubTitleHighLightColor=$regSubTitleHighLightColor, regAdvantageItems=$regAdvantageItems, regProtocol=$regProtocol, regButton=$regButton, registerGuideDialog=$registerGuideDialog)"
    }


}
