/*
 * Records once, at class load, whether java.vm.name contains "hotspot" in any case; a missing
 * property leaves the flag false.
 */
package seldevio.iot.utils;

public class EnvironmentUtils {
    private static boolean hotspot;

    static {
        String vmName = System.getProperty("java.vm.name");
        if (vmName != null && vmName.toLowerCase().indexOf("hotspot") != -1) {
            hotspot = true;
        }
    }

    public static boolean isHotspot() {
        return hotspot;
    }
}
