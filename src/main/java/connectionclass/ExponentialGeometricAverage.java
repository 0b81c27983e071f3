package connectionclass;

/**
 * A simple bandwidth-estimation algorithm, A simple exponential geometric average.
 */
class ExponentialGeometricAverage {

    // 0 to 1; higher values mean more aggressively discounting past data
    // continuous range.
    private final double weight;
    // The maximum sample window. Past it, a new sample
    // never has a weight above the fixed weight.
    private final int windowSize;
    private int sampleCount;

    private double average = -1.0d;

    // The passed weight is ignored; a fixed weight of 0.05 is used.
    public ExponentialGeometricAverage(double weight) {
        this.weight = 0.05; //default to importance of new val
        this.windowSize = (int) Math.ceil(20.0);
    }

    public final void addSample(double value) {
        double newWeight = 1.0 - weight;
        // Averaging happens in log space, which makes this a geometric mean. Up to windowSize
        // samples the new value gets weight 1-rate, for example 0.525 at sampleCount 1; after that
        // the weight is fixed at 0.05.
        if (sampleCount > windowSize) {
            average = Math.exp(newWeight * Math.log(average) + weight * Math.log(value));
        } else if (sampleCount > 0) {
            double rate = (sampleCount * newWeight) / (sampleCount + 1);
            average = Math.exp(rate * Math.log(average) + (1 - rate) * Math.log(value));
        } else {
            // The first sample replaces the -1 start value. Values must be positive for Math.log.
            average = value;
        }
        sampleCount++;
    }

    public final double getAverage() {
        return average;
    }

}
