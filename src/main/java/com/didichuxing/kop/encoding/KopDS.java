package com.didichuxing.kop.encoding;

/**
 * Device-security payload sent as the "kopds" parameter. Nothing fills it yet
 * (KOPDSUtil.getKopDs answers null), so it carries no fields.
 */
public class KopDS {
}
