package com.didi.beatles.im.views.bottombar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** A bar shown at the bottom of an IM page; each kind makes its own view. */
abstract class IMBaseBottomBar {
    abstract fun onCreateView(inflater: LayoutInflater, rootView: ViewGroup): View
}
