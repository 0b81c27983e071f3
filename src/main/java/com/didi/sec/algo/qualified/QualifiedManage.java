/*
 * Builds three checks from the config and runs them on one score array, returning the first
 * non-zero error code.
 */
package com.didi.sec.algo.qualified;

import com.didi.sec.algo.AlphaCarFaceConfig;

import java.util.ArrayList;
import java.util.List;

public final class QualifiedManage {
    final List<AbsQualified> qualifiers = new ArrayList<>();

    public QualifiedManage(AlphaCarFaceConfig config) {
        qualifiers.add(new CarRatioQualified(config.getMinDistance(), config.getRatio()));
        qualifiers.add(new LightnessQualified(config.getScale(), config.getMaxDistance()));
        qualifiers.add(new CarPlateScoreQualified(0, config.getBlinkRatio()));
    }

    /**
     * Checks run in the order added (index 12, then 13, then 15), so scores failing several report
     * only the earliest; for example, codes 4 and 1 together give 4. The array needs at least 16
     * entries.
     */
    public final int classify(float[] scores) {
        for (AbsQualified qualified : qualifiers) {
            int res = qualified.classify(scores);
            if (res != 0) {
                return res;
            }
        }
        return 0;
    }
}
