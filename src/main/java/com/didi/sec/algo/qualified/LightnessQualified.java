/*
 * Checks the score at index 13: below the lower bound gives code 1, above the upper bound gives 2,
 * and values equal to either bound pass with 0.
 */
package com.didi.sec.algo.qualified;

class LightnessQualified extends AbsQualified {
    public LightnessQualified(float lowerBound, float upperBound) {
        super(lowerBound, upperBound);
    }

    @Override
    final int classify(float[] scores) {
        int errorCode = 0;
        if (scores[13] < lowerBound) {
            errorCode = 1;
        } else if (scores[13] > upperBound) {
            errorCode = 2;
        }
        return errorCode;
    }
}
