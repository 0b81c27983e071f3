package com.didi.map.element.card.gallery.model;

public class DepartureLiveGalleryTrack {
}
