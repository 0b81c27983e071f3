/*
 * Checks the score at index 12: below the lower bound gives code 4, above the upper bound gives 3,
 * and values equal to either bound pass with 0.
 */
package com.didi.sec.algo.qualified;

class CarRatioQualified extends AbsQualified {
    public CarRatioQualified(float lowerBound, float upperBound) {
        super(lowerBound, upperBound);
    }

    @Override
    final int classify(float[] scores) {
        int errorCode = 0;
        if (scores[12] < lowerBound) {
            errorCode = 4;
        } else if (scores[12] > upperBound) {
            errorCode = 3;
        }
        return errorCode;
    }
}
