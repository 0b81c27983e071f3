/*
 * Runnable that asks its EventHandler for current data and posts it through Thing.postEvent,
 * ignoring the publish outcome.
 */
package seldevio.iot.thing;

import seldevio.iot.MessagePublicHandler;

class EventPostTask implements Runnable {

	Thing thing;
	String eventIdentifier;
	EventHandler eventHandler;

	@Override
	public void run() {

		thing.postEvent(eventIdentifier, eventHandler.getEventData(), MessagePublicHandler.NO_OP);
	}
}
