/*
 * Status codes for getting a bundle: Success is 0, Unknown is -1, and failures use 2001 to 2015;
 * errorTitle defaults to an empty string when not given.
 */
package com.draberio.bundle.manager.core

/**
 * 获取bundle的结果状态码及错误标题
 */
enum class GetBundleStatus(
    val code: Int = -1,
    val errorTitle: String = ""
) {

    Unknown(-1),
    Success(0),
    MissParams(2001, "GetBundleMissParams"),
    MetaFailed(2002, ""),
    /**
     * Titles containing %s are format templates that take the error reason as their one argument.
     */
    SingleQueryApiFailed(2003, "DRNBundle错误（单个查询接口bundle/api/single/query请求失败），错误原因=%s"),
    PartDownloadFailed(2004, "GetBundlePartDownloadFailed"),
    Timeout(2005, "DRNBundle错误（下载任务超时）"),
    ApolloCloseBundleManager(2006),
    LocalNoBundle(2007, "LocalNoBundle"),
    UnlockAllBundle(2008),
    UrlProtocolMismatch(2009),
    EnvNotMatch(2010),
    SubPackageApiFailed(2011, "DRNBundle错误（分包查询接口bundle/api/get/subPackages请求失败），错误原因=%s"),
    ApiDataIsNull(2012, "ApiDataIsNull"),
    SubPackageDownloadFailed(2013, "SubPackageDownloadFailed"),
    LocalServerApiFailed(2014, "DRNBundle错误（单个查询接口bundle/info请求失败），错误原因=%s"),
    MainBundleHasNotSubPackageInfo(2015, "DRNBundle错误（主包中没有该子包信息）")
}
