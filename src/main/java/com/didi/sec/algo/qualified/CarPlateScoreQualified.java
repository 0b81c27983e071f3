/*
 * Checks the score at index 15: above the upper bound gives code 8, otherwise 0, so a value equal
 * to the bound passes.
 */
package com.didi.sec.algo.qualified;

class CarPlateScoreQualified extends AbsQualified {
    public CarPlateScoreQualified(float lowerBound, float upperBound) {
        super(0, upperBound);
    }

    @Override
    final int classify(float[] scores) {
        int errorCode = 0;
        if (scores[15] > upperBound) {
            errorCode = 8;
        }
        return errorCode;
    }
}
