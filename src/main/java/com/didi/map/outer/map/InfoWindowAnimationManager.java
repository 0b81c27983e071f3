package com.didi.map.outer.map;

/**
 * Runs the show and hide animations of markers' info windows. The map hands it out through
 * DidiMapExt.getInfoWindowAnimationManager; callers here only pass it along.
 */
public class InfoWindowAnimationManager {
}
