/*
 * Declares an empty class with no constructor arguments, members or behavior.
 */
package com.didi.map.flow.park

class ParkingMapOneInterceptor
