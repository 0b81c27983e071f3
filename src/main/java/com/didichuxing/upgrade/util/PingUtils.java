/*
 * Resolves a host's IP by running the system ping command and parsing its text output. getUrlHost
 * takes the host from a URL. ping launches the command and collects stdout plus an elapsed-time
 * suffix. parseIpFromPing reads the address from that text, falling back to extractIpFromPing for
 * the PING header line. No state is kept between calls.
 */
package com.didichuxing.upgrade.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class PingUtils {

    /**
     * Delegates with fixed values: five packets, a ten-second deadline, and a ping count that
     * executePing does not read.
     */
    public static String ping(int delay, int timeout, String preIp) {
        return executePing(5, 10, -1, preIp);
    }

    private static String executePing(int delay, int timeout, int pingTimes, String host) {
        String result = "";
        Process p = null;
        BufferedReader buf = null;

        // -c 5 sends five echo requests and -w 10 ends ping after ten seconds, which bounds how
        // long the readLine loop can block.
        String pingStr = String.format("ping -c %d -w %d %s", 5, 10, host);
        long time = System.nanoTime();

        float endTime = 0;
        try {
            Runtime runtime = Runtime.getRuntime();
            p = runtime != null ? runtime.exec(pingStr) : null;

            if (p != null) {
                buf = new BufferedReader(new InputStreamReader(p.getInputStream()));

                String str = "";
                while ((str = buf.readLine()) != null) {
                    result += str + "\n";

                    // endTime is overwritten on each line containing From or from, so it ends as
                    // the milliseconds from start to the last such line. For example,
                    // 1,250,000,000 ns elapsed gives 1250.0. It stays 0 when no such line appears.
                    if (str.contains("From") || str.contains("from")) {
                        endTime = ((System.nanoTime() - time) / (1000f * 1000f));
                    }
                }
                result += " elapsedTime: " + endTime;
            }

        } catch (Throwable e) {
            // Any failure, including an exec error, appends its message to the output collected so
            // far, so a string is always returned.
            result += e.getMessage();
        } finally {
            if (buf != null) {
                try {
                    buf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // destroy ends the child process even when reading stopped early on an exception.
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return result;
    }

    public static String getUrlHost(String url) {
        String host;
        try {
            host = new URL(url).getHost();
        } catch (Exception e) {
            host = "";
            UpLogger.error("UpgradeSDK_Ping", "getUrlHost Error");
        }
        return host;
    }

    /**
     * Returns "" for null or empty input and "*" when no From, from or PING marker is present.
     * Otherwise it returns the address after the first marker found, checking From, then from,
     * then PING.
     */
    public static String parseIpFromPing(String s) {
        String ip = "*";
        try {
            if (s == null || s.length() <= 0) {
                return "";
            }

            if (s.contains("From")) {
                ip = s.substring(s.indexOf("From") + 5);
                if (ip.contains("(")) {
                    ip = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
                } else {
                    ip = ip.substring(0, ip.indexOf("\n"));
                    if (ip.contains(":")) {
                        ip = ip.substring(0, ip.indexOf(":"));
                    } else {
                        ip = ip.substring(0, ip.indexOf(" "));
                    }
                }
            } else if (s.contains("from")) {
                ip = s.substring(s.indexOf("from") + 5);
                if (ip.contains("(")) {
                    ip = ip.substring(ip.indexOf("(") + 1, ip.indexOf(")"));
                } else {
                    ip = ip.substring(0, ip.indexOf("\n"));
                    if (ip.contains(":")) {
                        ip = ip.substring(0, ip.indexOf(":"));
                    } else {
                        ip = ip.substring(0, ip.indexOf(" "));
                    }
                }
            } else if (s.contains("PING")) {
                ip = extractIpFromPing(s);
            }
        } catch (Exception e) {
            UpLogger.error("UpgradeSDK_Ping", "parseIpFromPing error");
        }
        return ip;
    }

    private static String extractIpFromPing(String s) {
        String host = "";
        if (s == null || !s.contains("PING")) {
            return host;
        }

        int lIndex = s.indexOf("(");
        int rIndex = s.indexOf(")");

        if (lIndex < 0 || rIndex <= lIndex || rIndex > s.length()) {
            return host;
        }

        host = s.substring(lIndex + 1, rIndex);


        return host;
    }

}
