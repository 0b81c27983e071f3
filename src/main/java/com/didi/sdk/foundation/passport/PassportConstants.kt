/*
 * Holds login-screen text read from string resources through the context service, plus fetcher
 * objects paired with two of the texts.
 */
package com.didi.sdk.foundation.passport

import com.zenvinia.rider.R

/**
 * des: 一些散枚的可定制配置
 */
class PassportConstants {

    /**
     * Every string here is resolved when the class first initializes, so the context service must
     * already supply a context by then.
     */
    companion object {

        /**
         * 一些可能需要定制展现的文案
         */

        // 登录服务条款
        @JvmField
        val loginServeRuleText: String =
            PassportSpiDeps.context.context.getString(R.string.login_serve_rule_common_login)

        @JvmField
        val loginServeRuleFetcher: DataFetcher<String> = object : DataFetcher<String> {

        }

        // 页面修改密码文案
        @JvmField
        val passwordModifyText: String =
            PassportSpiDeps.context.context.getString(R.string.password_modify)

        // 登录失败文案
        @JvmField
        val loginFailedText: String =
            PassportSpiDeps.context.context.getString(R.string.login_failed)

        @JvmField
        val loginFailedFetcher: DataFetcher<String> = object : DataFetcher<String> {

        }
    }


    interface DataFetcher<T>
}
