package fensalia.internal;

/**
 * Small helpers shared by the fensalia internals.
 */
public final class Util {

    private Util() {
    }

    /**
     * Returns the simple class name from an object's default string form, e.g.
     * "fensalia.internal.Foo@1b6d3586" or "fensalia.Outer$Inner@3a" gives "Foo" / "Inner".
     */
    public static String getSimpleName(String name) {
        if (name == null) {
            return "";
        }
        int at = name.indexOf('@');
        if (at >= 0) {
            name = name.substring(0, at);
        }
        int dot = Math.max(name.lastIndexOf('.'), name.lastIndexOf('$'));
        return dot >= 0 ? name.substring(dot + 1) : name;
    }
}
