package com.zenvinia.onecar.business.car.net;

import com.zenvinia.onecar.lorretro.component.evaluate.model.EvaluateTag;

import java.util.List;

/**
 * Stands in for the missing onecar request-parameter helper: the ids of chosen evaluation tags
 * as one comma-separated parameter ("" when none).
 */
public final class CarServerParam {

    private CarServerParam() {
    }

    public static String joinTagIds(List<EvaluateTag> tags) {
        StringBuilder sb = new StringBuilder();
        if (tags != null) {
            for (EvaluateTag tag : tags) {
                if (tag == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(tag.getId());
            }
        }
        return sb.toString();
    }

    public static String createSubmitTagIds(List<EvaluateTag> tags) {
        return joinTagIds(tags);
    }
}
