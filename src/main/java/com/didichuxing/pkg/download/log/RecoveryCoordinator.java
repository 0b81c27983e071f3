/*
 * Throttles an action: the first deadline is 20 ms after construction, and each time checkAndRenew
 * finds it passed, a new deadline is set from the current interval, which is then quadrupled while
 * below 327680.
 */
package com.didichuxing.pkg.download.log;

/**
 * 按递增间隔放行：每次续期后间隔翻四倍，直到达到上限
 */
final class RecoveryCoordinator {

    public long interval = 0x14L;
    public long deadline;

    public RecoveryCoordinator() {
        long now = System.currentTimeMillis();
        long current = interval;
        if (current < 0x50000L) {
            interval = 4L * current;
        }
        // 本次截止时间使用翻倍前的间隔
        deadline = now + current;
    }

    /**
     * 截止时间未到返回 true；已过则续期并返回 false。
     */
    public final boolean checkAndRenew() {
        long now = System.currentTimeMillis();
        if (now > deadline) {
            long current = interval;
            if (current < 0x50000L) {
                interval = 4L * current;
            }
            // Successive windows run 20, 80, 320, … 81920, then 327680 for good, since that value
            // fails the < check.
            deadline = now + current;
            return false;
        }
        return true;
    }
}
