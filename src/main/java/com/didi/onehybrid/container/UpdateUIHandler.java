package com.didi.onehybrid.container;

/** Lets bridge modules ask the page's host to change its UI (title, buttons...) by a target name. */
public interface UpdateUIHandler {
    void updateUI(String target, Object... value);
}
