// Phases of the IoT SDK's work, named first in its trace lines (phrase||step||message).
package seldevio.iot.log.internal;

public enum Phrase {
  CONFIG,
  CONNECT,
  INIT,
  LOG,
  PUB,
  START,
  STOP,
  SUB,
  THING
}
