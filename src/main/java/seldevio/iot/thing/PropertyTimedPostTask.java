/*
 * Runnable that snapshots the thing's cached values for its listed property names, leaving out
 * names with no stored value, and posts them through postProperties, which logs any publish
 * failure.
 */
package seldevio.iot.thing;

import seldevio.iot.log.internal.Step;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class PropertyTimedPostTask implements Runnable {

	Thing thing;

	List propertyNames;

	@Override
	public void run() {

		Map<String, Object> properties = new HashMap<>();
		for (String propertyName : (List<String>) propertyNames) {
			if (thing.propertyValues.containsKey(propertyName)) {
				properties.put(propertyName, thing.propertyValues.get(propertyName));
			}
		}

		thing.postProperties(properties, thing.createPublishHandler(Step.THING_PROPERTY_TIMED_POST));

	}
}
