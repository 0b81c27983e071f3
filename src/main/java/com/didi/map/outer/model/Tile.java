package com.didi.map.outer.model;

/**
 * An empty package-private class with no fields or methods.
 */
class Tile {
}
