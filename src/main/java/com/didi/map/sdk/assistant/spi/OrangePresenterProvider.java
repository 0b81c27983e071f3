package com.didi.map.sdk.assistant.spi;

import android.content.Context;
import android.os.Bundle;

import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;

/** Loads the assistant presenter for a page; null when it has none for that page. */
public interface OrangePresenterProvider {

    IOrangeAssistantPresenter loadPresenter(Context context, String pageName, Bundle bundle);
}
