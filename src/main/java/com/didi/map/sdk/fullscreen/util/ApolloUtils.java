package com.didi.map.sdk.fullscreen.util;

public class ApolloUtils {
}
