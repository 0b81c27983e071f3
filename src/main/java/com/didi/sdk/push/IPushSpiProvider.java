package com.didi.sdk.push;

/** Stands in for the push library's base type of the services that the app provides to it. */
public interface IPushSpiProvider {
}
