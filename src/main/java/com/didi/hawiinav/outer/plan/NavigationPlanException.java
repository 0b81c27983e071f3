package com.didi.hawiinav.outer.plan;

/**
 * Thrown when a route-plan request cannot be built from its search parameters.
 */
public class NavigationPlanException extends Exception {

    public NavigationPlanException(String message) {
        super(message);
    }

    public NavigationPlanException(String message, Throwable cause) {
        super(message, cause);
    }
}
