/*
 * Defines the online-state contract, which reports an online flag and decides whether an end-off
 * described by EndOffParams may proceed. EndOffParams is built through its two static factories,
 * and the private with-methods set the category and scene fields.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@ServiceProviderInterface
public interface OnlineStateServiceProvider {

    /**
     * EndOffScene and EndOffCategory have no members and are kept at runtime. They only mark which
     * ints hold scene and category values.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @interface EndOffScene {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @interface EndOffCategory {
    }

    /**
     * The fields are package-private, so only code in this package reads them. Both factories
     * leave forced and showDialog false and cancelable true.
     */
    class EndOffParams {
        boolean forced = false;
        @EndOffCategory
        int category = 0;
        @EndOffScene
        int scene = 0;
        boolean showDialog = false;
        boolean cancelable = true;

        private EndOffParams withCategory(int category) {
            this.category = category;
            return this;
        }

        private EndOffParams withScene(int scene) {
            this.scene = scene;
            return this;
        }

        /**
         * The category is fixed at 0, and the scene is stored without any range check.
         */
        public static EndOffParams ofScene(@EndOffScene int scene) {
            return new EndOffParams()
                    .withCategory(0)
                    .withScene(scene);
        }

        /**
         * This uses category 1 and scene 13 and leaves the other defaults untouched.
         */
        public static EndOffParams ofDefault() {
            return new EndOffParams()
                    .withCategory(1)
                    .withScene(13);
        }
    }

    interface OnlineStateListener {

    }

    interface StickyOnlineStateListener extends OnlineStateListener {

    }

    class OnlineStateListenerAdapter implements OnlineStateListener {

    }

    /**
     * The listener types and adapters declare no methods. This adapter is an OnlineStateListener
     * only through its superclass, not a StickyOnlineStateListener.
     */
    class StickyOnlineStateListenerAdapter extends OnlineStateListenerAdapter {

    }

    boolean isOnline();

    boolean canEndOff(EndOffParams params);

}
