package com.didi.it.vc.Ayra.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Rewrites of session descriptions: codec preference and start bitrate. */
final class SDPUtils {
    private static final String LINE_SEPARATOR = "\r\n";

    private SDPUtils() {
    }

    /** Moves the payload types of codec to the front of the audio or video m-line. */
    static String preferCodec(String sdp, String codec, boolean isAudio) {
        if (sdp == null || codec == null) {
            return sdp;
        }
        String[] lines = sdp.split(LINE_SEPARATOR);
        int mLineIndex = -1;
        String mediaPrefix = isAudio ? "m=audio " : "m=video ";
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].startsWith(mediaPrefix)) {
                mLineIndex = i;
                break;
            }
        }
        if (mLineIndex == -1) {
            return sdp;
        }
        List<String> payloadTypes = new ArrayList<>();
        Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+[\r]?$");
        for (String line : lines) {
            Matcher matcher = codecPattern.matcher(line);
            if (matcher.matches()) {
                payloadTypes.add(matcher.group(1));
            }
        }
        if (payloadTypes.isEmpty()) {
            return sdp;
        }
        List<String> parts = Arrays.asList(lines[mLineIndex].split(" "));
        if (parts.size() <= 3) {
            return sdp;
        }
        List<String> newParts = new ArrayList<>(parts.subList(0, 3));
        newParts.addAll(payloadTypes);
        for (String payloadType : parts.subList(3, parts.size())) {
            if (!payloadTypes.contains(payloadType)) {
                newParts.add(payloadType);
            }
        }
        lines[mLineIndex] = String.join(" ", newParts);
        return String.join(LINE_SEPARATOR, lines) + LINE_SEPARATOR;
    }

    /**
     * Sets the start bitrate (kbps) of codec: x-google-start-bitrate for video, maxaveragebitrate
     * (bps) for audio, on its fmtp line (added when there is none).
     */
    static String setStartBitrate(String codec, boolean isVideoCodec, String sdp, int bitrateKbps) {
        if (sdp == null || codec == null) {
            return sdp;
        }
        String[] lines = sdp.split(LINE_SEPARATOR);
        int rtpmapLineIndex = -1;
        String codecRtpMap = null;
        Pattern codecPattern = Pattern.compile("^a=rtpmap:(\\d+) " + Pattern.quote(codec) + "(/\\d+)+[\r]?$");
        for (int i = 0; i < lines.length; i++) {
            Matcher matcher = codecPattern.matcher(lines[i]);
            if (matcher.matches()) {
                codecRtpMap = matcher.group(1);
                rtpmapLineIndex = i;
                break;
            }
        }
        if (codecRtpMap == null) {
            return sdp;
        }
        String bitrateParam = isVideoCodec ? "x-google-start-bitrate=" + bitrateKbps
                : "maxaveragebitrate=" + (bitrateKbps * 1000);
        Pattern fmtpPattern = Pattern.compile("^a=fmtp:" + codecRtpMap + " \\w+=\\d+.*[\r]?$");
        List<String> out = new ArrayList<>(Arrays.asList(lines));
        boolean found = false;
        for (int i = 0; i < out.size(); i++) {
            if (fmtpPattern.matcher(out.get(i)).matches()) {
                out.set(i, out.get(i) + "; " + bitrateParam);
                found = true;
                break;
            }
        }
        if (!found) {
            out.add(rtpmapLineIndex + 1, "a=fmtp:" + codecRtpMap + " " + bitrateParam);
        }
        return String.join(LINE_SEPARATOR, out) + LINE_SEPARATOR;
    }
}
