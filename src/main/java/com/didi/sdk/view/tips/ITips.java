package com.didi.sdk.view.tips;

/**
 * 定义tips的行为
 */
interface ITips {
}
