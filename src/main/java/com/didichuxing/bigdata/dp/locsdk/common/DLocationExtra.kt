package com.didichuxing.bigdata.dp.locsdk.common

/**
 * Extra data a plugin attaches to a DLocation; DLocation keeps one per runtime class.
 */
interface DLocationExtra
