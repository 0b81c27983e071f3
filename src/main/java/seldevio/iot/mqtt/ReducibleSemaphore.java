// A Semaphore whose permits can be taken away (to shrink a bounded queue or in-flight window).
package seldevio.iot.mqtt;

import java.util.concurrent.Semaphore;

public class ReducibleSemaphore extends Semaphore {
  public ReducibleSemaphore(int permits) {
    super(permits);
  }

  @Override
  public void reducePermits(int reduction) {
    super.reducePermits(reduction);
  }
}
