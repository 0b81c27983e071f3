package com.didi.map.sdk.assistant.net.listening;

import java.util.List;

/** The texts shown while the assistant listens, one of them at a time. */
public class ListeningContent {
    public List<String> texts;
}
