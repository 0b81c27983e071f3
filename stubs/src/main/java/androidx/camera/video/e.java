/*
 * Stand-in for a decompiler-named helper class (imported under a CameraX package, but the callers use it
 * only for small outlined helpers of their own; CameraX is not served here): a string builder that starts with the given text.
 */
package androidx.camera.video;

public final class e {
    private e() {
    }

    public static StringBuilder a(String text) {
        return new StringBuilder().append(text);
    }
}
