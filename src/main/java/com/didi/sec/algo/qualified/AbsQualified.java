/*
 * Holds lower and upper bounds; subclasses map a score array to an error code.
 */
package com.didi.sec.algo.qualified;

abstract class AbsQualified {
    final float upperBound;
    final float lowerBound;

    AbsQualified(float lowerBound, float upperBound) {
        this.upperBound = upperBound;
        this.lowerBound = lowerBound;
    }

    abstract int classify(float[] scores);
}
