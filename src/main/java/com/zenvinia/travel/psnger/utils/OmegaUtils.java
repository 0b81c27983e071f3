package com.zenvinia.travel.psnger.utils;

/**
 * Declares no members.
 */
public class OmegaUtils {
}
