package com.didi.greatwall.protocol;

/** Base of the page components: the page lifecycle steps do nothing unless overridden. */
public abstract class AbsComponent implements ThemeComponent {
    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }
}
