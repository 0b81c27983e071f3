/*
 * Stand-in for a decompiler-named helper class (imported under a CameraX package, but the callers use it
 * only for small outlined helpers of their own; CameraX is not served here): string joins.
 */
package androidx.camera.camera2.internal;

public final class u_2 {
    private u_2() {
    }

    public static String d(String a, Object b) {
        return a + b;
    }

    public static String e(String a, Object b, String c, Object d) {
        return a + b + c + d;
    }

    public static StringBuilder j(String a, Object b, String c, Object d, String e) {
        return new StringBuilder().append(a).append(b).append(c).append(d).append(e);
    }
}
