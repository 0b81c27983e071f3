/*
 * Fans one action outcome out to a group: each success or failure call is forwarded, in list
 * order, to every handler in the list given at construction.
 */
package seldevio.iot.internal;

import seldevio.iot.ActionHandler;

import java.beans.ConstructorProperties;
import java.util.Collections;
import java.util.List;

public class GroupActionHandler implements ActionHandler {

    private List<ActionHandler> handlers = Collections.EMPTY_LIST;

    @ConstructorProperties({"list"})
    public GroupActionHandler(List<ActionHandler> handlers) {
        // The list reference is stored as given, not copied; a null list makes both callbacks
        // throw NullPointerException.
        this.handlers = handlers;
    }

    @Override
    public final void onActionSuccess() {
        for (ActionHandler handler : handlers) {
            handler.onActionSuccess();
        }
    }

    @Override
    public final void onActionFailure() {
        for (ActionHandler handler : handlers) {
            handler.onActionFailure();
        }
    }
}
