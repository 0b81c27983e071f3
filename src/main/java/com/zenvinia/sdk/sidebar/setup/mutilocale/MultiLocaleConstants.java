/*
 * Empty class; locale codes and preference keys appear as literals in MultiLocaleHelper.
 */
package com.zenvinia.sdk.sidebar.setup.mutilocale;

public class MultiLocaleConstants {
}
