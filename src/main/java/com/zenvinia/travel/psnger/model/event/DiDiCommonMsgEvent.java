/*
 * Event holding one common push message in a public field, null until assigned.
 */
package com.zenvinia.travel.psnger.model.event;

import com.zenvinia.travel.psnger.model.response.NextCommonPushMsg;

public class DiDiCommonMsgEvent {
    public NextCommonPushMsg commonPushMsg;
}
