/*
 * Runnable that calls startNewCycle on its light; update posts it one second after hiding.
 */
package com.didi.hawiinav.light;

class RouteTrafficLight$1 implements Runnable {
  public final RouteTrafficLight light;

  public RouteTrafficLight$1(RouteTrafficLight routeTrafficLight) {
      this.light = routeTrafficLight;
  }

  public final void run() {
      this.light.startNewCycle();
  }
}
