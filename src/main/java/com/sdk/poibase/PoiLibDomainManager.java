package com.sdk.poibase;

/**
 * Which service domain the POI library talks to. The app switches to its own (KingFlower) domain
 * at start-up; the host of each domain comes from a setting (system property), the default domain
 * falling back to the KingFlower one.
 */
public final class PoiLibDomainManager {
    public static final String DOMAIN_DEFAULT = "default";
    public static final String DOMAIN_KING_FLOWER = "kingflower";

    private static final String KING_FLOWER_URL = "https://map-poi.example";

    private static volatile String domain = DOMAIN_DEFAULT;

    private PoiLibDomainManager() {
    }

    /** Sends every later POI request to the KingFlower domain. */
    public static void switchToKingFlower() {
        domain = DOMAIN_KING_FLOWER;
        L.b("PoiLibDomainManager", "switch to %s", domain);
    }

    public static String getDomain() {
        return domain;
    }

    public static boolean isKingFlower() {
        return DOMAIN_KING_FLOWER.equals(domain);
    }

    /** Base URL (scheme and host) of the POI service of the current domain. */
    public static String getPoiServiceUrl() {
        String kingFlowerUrl = System.getProperty("kf.poi.url", KING_FLOWER_URL);
        if (isKingFlower()) {
            return kingFlowerUrl;
        }
        return System.getProperty("poi.url", kingFlowerUrl);
    }
}
