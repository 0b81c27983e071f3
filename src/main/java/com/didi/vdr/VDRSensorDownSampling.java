/*
 * Thins accelerometer and gyroscope streams by averaging samples that arrive close together. Each
 * method keeps its own static state shared by all callers: the time of the last emitted sample, a
 * running sum, a count and the output array. A return of true means acc_ or gyro_ now holds a
 * value to use. Timestamps are divided by 1000, and every window below is measured in those scaled
 * units.
 */
package com.didi.vdr;

public class VDRSensorDownSampling {

    /**
     * A gap below the min value keeps accumulating. A gap from min to max inclusive emits an
     * average. A larger gap emits the raw sample.
     */
    private static final double minAcc = 0.032;
    private static final double maxAcc = 0.08;
    private static final double minGyro = 0.032;
    private static final double maxGyro = 0.08;

    public static float[] acc_ = new float[]{0, 0, 0};
    public static float[] gyro_ = new float[]{0, 0, 0};
    public static final float[] accSum = new float[]{0, 0, 0};
    public static final float[] gyroSum = new float[]{0, 0, 0};
    public static int accCount = 0;
    public static int gyroCount = 0;
    public static double lastAccTime = 0.0;
    public static double lastGyroTime = 0.0;

    public static boolean accDownSampling(float[] acc, long timestamp) {
        double currAccTime = (double) timestamp / 1000.0;
        // Taken on the first call, while lastAccTime is still 0, or when the gap exceeds 1.0 in
        // either direction. acc_ then refers to the caller's own array, so a later averaged result
        // is written into that same array.
        if (lastAccTime < 0.001 || Math.abs(currAccTime - lastAccTime) > 1.0) {
            acc_ = acc;
            lastAccTime = currAccTime;
            accSum[0] = 0;
            accSum[1] = 0;
            accSum[2] = 0;
            accCount = 0;
            return true;
        }

        // lastAccTime is not advanced here, so the window keeps counting from the last emitted
        // sample. A small negative gap also lands here.
        if (currAccTime - lastAccTime < minAcc) {
            accSum[0] += acc[0];
            accSum[1] += acc[1];
            accSum[2] += acc[2];
            accCount++;
            return false;
        } else {
            // Example: last emitted at 10.000, then samples at 10.010 and 10.020 accumulate with a
            // count of 2. A sample at 10.040, a gap of 0.040, becomes the third, acc_ becomes the
            // mean of all three, and lastAccTime becomes 10.040.
            if (currAccTime - lastAccTime >= minAcc && currAccTime - lastAccTime <= maxAcc) {
                accSum[0] += acc[0];
                accSum[1] += acc[1];
                accSum[2] += acc[2];
                accCount++;
                acc_[0] = accSum[0] / accCount;
                acc_[1] = accSum[1] / accCount;
                acc_[2] = accSum[2] / accCount;
                accSum[0] = 0;
                accSum[1] = 0;
                accSum[2] = 0;
                accCount = 0;
                lastAccTime = currAccTime;
                return true;

            } else {
                // Reached only for gaps above 0.08 and up to 1.0. Pending samples are discarded
                // and the new sample is used unaveraged.
                acc_ = acc;
                lastAccTime = currAccTime;
                accSum[0] = 0;
                accSum[1] = 0;
                accSum[2] = 0;
                accCount = 0;
                return true;
            }
        }
    }

    /**
     * Mirrors accDownSampling with separate gyro state and the same thresholds, so the two streams
     * never affect each other's windows.
     */
    public static boolean gyroDownSampling(float[] gyro, long timestamp) {
        double currGyroTime = (double) timestamp / 1000.0;
        // As on the accelerometer side, gyro_ becomes the caller's array here, and a later average
        // overwrites its elements.
        if (lastGyroTime < 0.001 || Math.abs(currGyroTime - lastGyroTime) > 1.0) {
            gyro_ = gyro;
            lastGyroTime = currGyroTime;
            gyroSum[0] = 0;
            gyroSum[1] = 0;
            gyroSum[2] = 0;
            gyroCount = 0;
            return true;
        }

        if (currGyroTime - lastGyroTime < minGyro) {
            gyroSum[0] += gyro[0];
            gyroSum[1] += gyro[1];
            gyroSum[2] += gyro[2];
            gyroCount++;
            return false;
        } else {
            // For example, a 0.05 gap after two buffered samples yields the mean of those two plus
            // this one, and advances lastGyroTime.
            if (currGyroTime - lastGyroTime >= minGyro && currGyroTime - lastGyroTime <= maxGyro) {
                gyroSum[0] += gyro[0];
                gyroSum[1] += gyro[1];
                gyroSum[2] += gyro[2];
                gyroCount++;
                gyro_[0] = gyroSum[0] / gyroCount;
                gyro_[1] = gyroSum[1] / gyroCount;
                gyro_[2] = gyroSum[2] / gyroCount;
                gyroSum[0] = 0;
                gyroSum[1] = 0;
                gyroSum[2] = 0;
                gyroCount = 0;
                lastGyroTime = currGyroTime;
                return true;

            } else {
                gyro_ = gyro;
                lastGyroTime = currGyroTime;
                gyroSum[0] = 0;
                gyroSum[1] = 0;
                gyroSum[2] = 0;
                gyroCount = 0;
                return true;
            }
        }
    }
}
