package com.zenvinia.travel.psnger.model.event;

/**
 * 默认事件
 */

public final class DiDiDefaultEvent {

}
