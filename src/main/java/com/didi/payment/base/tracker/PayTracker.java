/*
 * Hands out one PayOmegaTracker as IPayTracker, created when the inner holder class first loads;
 * the private constructor throws, so PayTracker itself never gets an instance.
 */
package com.didi.payment.base.tracker;

public class PayTracker {

    public static IPayTracker getInstance() {
        return InnerPayTracker.instance;
    }

    private static class InnerPayTracker {
        static PayOmegaTracker instance = new PayOmegaTracker();
    }

    private PayTracker() {
        throw new RuntimeException(getClass().getSimpleName() + " should not be instantiated");
    }

}
