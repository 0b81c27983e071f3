/*
 * Builds a fixed 20-element array of values between major and major + minor: indices 0..8 step
 * forward from the start, index 9 holds the midpoint, and indices 10..18 step backward from the
 * end at index 19, with gaps that widen toward the middle.
 */
package com.didi.map.overlay;

public class TickCalculator {

    public static double[] computeTicks(double major, double minor, int div) {
        double buffer = major + minor;
        final double ROUND_BUFFER_SIZE = 20;
        double[] buffSize = new double[(int) ROUND_BUFFER_SIZE];
        double pos = major + minor / 2.0; // midpoint of the range
        double step = minor / 10.0 / 10.0;
        double sharedStep = step / 2.0;
        buffSize[(int)ROUND_BUFFER_SIZE / 2 - 1] = pos;
        buffSize[0] = major + sharedStep;
        buffSize[(int)ROUND_BUFFER_SIZE - 1] = buffer;
        buffSize[(int)ROUND_BUFFER_SIZE - 2] = buffer - sharedStep;

        int radius = (int)ROUND_BUFFER_SIZE / 2 - 1;
        double baseSz = 0.0;
        // Gap i is (i + 0.5) * minor / 100; e.g. minor 100 gives gaps 1.5 through 8.5, so index 8
        // is major + 0.5 + 40 = major + 40.5, just below the midpoint at major + 50.
        for(int i = 1; i < radius; ++i) {
            baseSz = (double)i * step;
            baseSz += sharedStep;
            buffSize[i] = buffSize[i - 1] + baseSz;
            buffSize[(int)ROUND_BUFFER_SIZE - 2 - i] = buffSize[(int)ROUND_BUFFER_SIZE - 1 - i]
                    - baseSz;
        }
        return buffSize;
    }
}
