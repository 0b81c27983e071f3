/*
 * Event holding a total fee detail in a public field, null until assigned.
 */
package com.zenvinia.travel.psnger.model.event;

import com.zenvinia.travel.psnger.model.response.NextTotalFeeDetail;

/**
 * 总费用详情
 */

public class DiDiTotalFeeDetailCountEvent {
    public NextTotalFeeDetail totalFeeDetail;
}
