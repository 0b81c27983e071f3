package com.sdk.poibase.model;

/** Stands in for the missing tag label model: a ContentAndColor drawn as a tag. */
public class TagContentAndColor extends ContentAndColor {
    private static final long serialVersionUID = 1L;
}
