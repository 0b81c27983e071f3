/*
 * Success/failure callback pair for an action, plus NO_OP for callers that want no notification.
 */
package seldevio.iot;

public interface ActionHandler {
    void onActionSuccess();

    void onActionFailure();

    ActionHandler NO_OP = new ActionHandler() {
        @Override
        public final void onActionSuccess() {
        }

        @Override
        public final void onActionFailure() {
        }
    };
}
