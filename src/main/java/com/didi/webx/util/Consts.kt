package com.didi.webx.util

// 公共参数

internal const val PROD_KEY = "prod_key" //弹窗operation
// tech_stack h5 prs
internal const val H5_PAGE = "webviewPage" // env普通h5链接
internal const val PUBLIC_PAGE = "publicPage" // env普通链接
internal const val UNKNOWN_PAGE = "unknownPage" // env普通链接
// history record
internal const val XPSID_ROOT = "xpsid_root"
internal const val XPSID_SHARE = "xpsid_share"
internal const val XPSID_FROM = "xpsid_from"
internal const val XPSID = "xpsid"
// h5 operation 弹窗不携带其它参数
internal const val XOID = "xoid"
/**
 * XOID, XENV and this key make up part of the default operation append list.
 */
internal const val XPOS_FROM = "xpos_from"

internal const val XENV = "xenv"

/**
 * This has the same string as the public WEBX_DCHN, but this one is visible only inside the
 * module.
 */
internal const val DCHN = "dchn"

const val WEBX_SHORT_URL = "webx_short_url" //外部调用需要跳到webx的url
const val WEBX_H5_RES = "webx_h5_res" //h5资源包
const val WEBX_DCHN = "dchn"
const val WEBX_LONG_URL = "webx_long_url" //上报使用
const val WEBX_IS_PRELOAD_H5 = "is_preload_h5" //上报使用
const val WEBX_API_TIME = "webx_api_time" //上报埋点使用

/**
 * Apollo default meaning "param not configured"
 */
internal const val webxNull = "webx_null"
