package com.didi.common.map;

/** Told once a MapView's Map is ready; the same callback as OnMapReadyCallBack. */
public interface OnMapReadyCallback extends OnMapReadyCallBack {
}
