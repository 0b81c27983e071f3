package com.didi.aoe.modelmgr;

/**
 * Compares model versions as written in model folder names (e.g. "ocr_1.2.10"): the numbers after
 * the last '_' are compared part by part.
 */
public final class UpgradeHelper {
    private static final UpgradeHelper INSTANCE = new UpgradeHelper();

    private UpgradeHelper() {
    }

    public static UpgradeHelper getInstance() {
        return INSTANCE;
    }

    /** Negative when a is older than b, 0 when equal, positive when newer. */
    public int compareVersion(String a, String b) {
        String[] pa = version(a).split("\\.");
        String[] pb = version(b).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static String version(String name) {
        if (name == null) {
            return "";
        }
        int i = name.lastIndexOf('_');
        return i >= 0 ? name.substring(i + 1) : name;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
