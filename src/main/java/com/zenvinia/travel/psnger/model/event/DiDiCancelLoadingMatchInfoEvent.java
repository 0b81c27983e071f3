package com.zenvinia.travel.psnger.model.event;

/**
 * 通知取消级联匹配方案的loading框
 */

public final class DiDiCancelLoadingMatchInfoEvent {

}
