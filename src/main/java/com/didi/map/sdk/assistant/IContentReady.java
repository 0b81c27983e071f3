package com.didi.map.sdk.assistant;

import com.didi.map.sdk.assistant.net.bubble.TextContent;

/** Told when the assistant's text content is ready; null when there is none. */
public interface IContentReady {

    void onContentReady(TextContent content);
}
