/*
 * Eight toast hooks the host app implements, one for each pairing of long or short duration with a
 * completed, info, warning or error message kind. Each takes only the message text.
 */
package com.didi.nav.driving.sdk.base.spi;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SelfDrivingToastProvider {

    void showLongCompletedToast(String message);

    void showLongInfoToast(String message);

    void showLongWarningToast(String message);

    void showLongErrorToast(String message);

    void showShortCompletedToast(String message);

    void showShortInfoToast(String message);

    void showShortWarningToast(String message);

    void showShortErrorToast(String message);
}
