/*
 * Argument guards that throw IllegalArgumentException with the caller's message when a value is
 * null, a flag is true, or a number is below a limit.
 */
package seldevio.iot.utils;

public class CheckUtils {
    public static void checkNotNull(Object reference,String message) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotTrue(boolean flag,String message) {
        if (flag) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * A num equal to limit passes.
     */
    public static void checkAtLeast(int num,int limit,String message) {
        if (num < limit) {
            throw new IllegalArgumentException(message);
        }
    }
}
