package com.didi.map.sdk.assistant.orangeproxy;

import android.content.Context;
import android.os.Bundle;

/**
 * Makes the assistant presenter for a page.
 */
public interface IOrangeFactoryProvider {

    IOrangeAssistantPresenterProxy makePresenter(Context context, String pageName, Bundle bundle);
}
