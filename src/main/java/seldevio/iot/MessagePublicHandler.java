/*
 * Publish success/failure callback pair, with a NO_OP instance that ignores both outcomes.
 */
package seldevio.iot;

public interface MessagePublicHandler {
    void onPublishSuccess();

    void onPublishFailure();

    MessagePublicHandler NO_OP = new MessagePublicHandler() {
        @Override
        public final void onPublishSuccess() {
        }

        @Override
        public final void onPublishFailure() {
        }
    };
}
