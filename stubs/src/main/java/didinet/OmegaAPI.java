/*
 * Stand-in for the network library's tracking hook (didinet, not in this tree and served by no registry).
 * The app plugs in its own through NetEngine.setOmegaAPI; the default writes the event to Logcat.
 */
package didinet;

import android.util.Log;

import java.util.Map;

public interface OmegaAPI {
    void trackEvent(String eventId, String label, Map<String, Object> attrs);

    OmegaAPI LOG = (eventId, label, attrs) -> Log.i("OmegaAPI", eventId + " " + label + " " + attrs);
}
