/*
 * Marker interface with no members, taken as a parameter by DriverTheOne.openSugPage.
 */
package com.zenvinia.driver.psg

interface DistanceFilter
