package com.didi.greatwall.protocol;

/** A component with a visible page, so it follows the page lifecycle too. */
public interface ThemeComponent extends Component {
    void onStart();

    void onResume();

    void onPause();

    void onStop();
}
