/*
 * Lists the outcomes of a bundle download, each with a numeric code and an optional error title.
 * Default and Success are the only two with no title. The DownloadFailed title holds a %s slot
 * that is meant to be formatted with the failure reason.
 */
package com.didi.drn.download.pkg

enum class BundleDownloadState(val code: Int, val errorTitle: String = "") {
    Default(-1),
    Success(0),
    MissParams(1001, "BundleMissParams"),

    /**
     * 下载 zip 失败
     */
    DownloadFailed(1002, "DRNBundle错误（Bundle下载失败），错误原因=%s"),

    /**
     * MD5 校验失败
     */
    ZipMD5CheckFailed(1003, "DRNBundle错误（Bundle zip MD5校验失败）"),

    /**
     * aes 解密失败
     */
    AesDecryptFailed(1004, "DRNBundle错误（Bundle zip 解密失败）"),

    /**
     * zip 解压失败
     */
    UnzipFailed(1005, "DRNBundle错误（Bundle zip 解压失败）"),
    CalcSizeFailed(1006, "BundleCalcSizeFail"),
    DuplicateVerifyFailed(1007, "BundleDuplicateVerifyFail"),
    ModuleMD5CheckFailed(1008, "DRNBundle错误（Bundle page MD5校验失败）"),
    RenameToTargetFailed(1009, "DRNBundle错误（Bundle资源移动到正式目录失败）"),
    /**
     * LocalHasBundle uses code 0, the same code as Success, so code alone cannot tell these two
     * apart.
     */
    LocalHasBundle(0, "DRNBundle（本地已经有改bundle了）"),
    TransferToStaging(1010, "DRNBundle（由于网络环境原因，将DownloadModel中转到暂存器）"),
    NewQueueSubmitFailed(1011, "DRNBundle错误（新队列任务提交失败）"),
    NewQueueExecuteFailed(1012, "DRNBundle错误（新队列任务执行失败）"),
    NewQueueTaskCanceled(1013, "DRNBundle错误（新队列任务已取消）"),
}
