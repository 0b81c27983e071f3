package com.didi.casper.core.business.model

/**
 * Why a card's template was downloaded, as reported in "download_source".
 */
enum class CADownloadSource(val loadValue: Int) {
    /** Fetched ahead of time (preview / preload). */
    PreLoad(1),
    /** Fetched because a card was about to render. */
    RenderLoad(2)
}
