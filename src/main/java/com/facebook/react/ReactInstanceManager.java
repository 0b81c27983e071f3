// Stands in for React Native's ReactInstanceManager (the app's RN fork): the bridge-mode owner of one React
// instance. Callers only name the type; this build runs bridgeless hosts (ReactHost) instead.
package com.facebook.react;

public class ReactInstanceManager {
}
