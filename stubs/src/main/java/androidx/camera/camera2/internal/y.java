/*
 * Stand-in for a decompiler-named helper class (imported under a CameraX package, but the callers use it
 * only for small outlined helpers of their own; CameraX is not served here): string building for log lines.
 */
package androidx.camera.camera2.internal;

public final class y {
    private y() {
    }

    /** s1, a, s2, b, s3 in order. */
    public static StringBuilder j(Object a, Object b, String s1, String s2, String s3) {
        return new StringBuilder().append(s1).append(a).append(s2).append(b).append(s3);
    }

    /** The message followed by the throwable's message. */
    public static String d(Throwable e, StringBuilder message) {
        return message.append(e == null ? null : e.getMessage()).toString();
    }

    /** The text followed by the throwable's message. */
    public static String c(Throwable e, String text) {
        return text + (e == null ? null : e.getMessage());
    }
}
