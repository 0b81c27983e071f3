/*
 * Per-second tick for a RedYellowGreenCycle: HandlerTimerAccurate runs it, and it posts its work
 * to the cycle's handler, where stop() can drop it. While countdown is positive it notifies and
 * counts down; at zero it advances the cycle.
 */
package com.didi.hawiinav.light;

class RouteTrafficLight$RedYellowGreenCycle$2 implements Runnable {
  public final RouteTrafficLight.RedYellowGreenCycle cycle;
  public final int seconds;

  public RouteTrafficLight$RedYellowGreenCycle$2(RouteTrafficLight.RedYellowGreenCycle redYellowGreenCycle, int seconds) {
      this.cycle = redYellowGreenCycle;
      this.seconds = seconds;
  }

  public final void run() {
      this.cycle.handler.post(
          new Runnable() {
            public final void run() {
              // With seconds 5 the ticks show 5 down to 1; the sixth finds 0, adds 5 to
              // cycleOffset and starts the next segment, or a new cycle after red.
              if (cycle.countdown <= 0) {
                cycle.stop();
                cycle.cycleOffset += seconds;
                int state = cycle.state;
                if (state == 3) {
                  cycle.outer.phaseReady = true;
                  cycle.outer.startNewCycle();
                  return;
                } else if (1 == state || 2 == state) {
                  cycle.start();
                  return;
                } else {
                  return;
                }
              }
              int state = cycle.state;
              RouteTrafficLight routeTrafficLight = cycle.outer;
              RouteTrafficLight.sendLightNotify(routeTrafficLight, state, routeTrafficLight.countdownData.type, cycle.countdown, !cycle.canShowGreen || (1 != state), cycle.outer.phaseReady, cycle.canShowGreen);
              cycle.countdown--;
            }
          });
  }
}
