/*
 * Nullable display strings for the route endpoints and the driver, passed to the message card
 * view.
 */
package com.zenvinia.onecar.lorretro.component.messageDriver.model

data class DriverAddressModel(val startAddress: String?,
                              val endAddress: String?,
                              val driverIcon: String?,
                              val driverLicence: String?,
                              val driverName: String?)
