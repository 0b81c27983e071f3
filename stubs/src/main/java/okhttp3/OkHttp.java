/* Stand-in for OkHttp 4's version holder (okhttp3.OkHttp), which the served OkHttp 3 lacks: the served version. */
package okhttp3;

public final class OkHttp {
    public static final String VERSION = "3.14.9";

    private OkHttp() {
    }
}
