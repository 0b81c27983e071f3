// Stands in for React Native's StateWrapper (the app's RN fork): the Fabric state a view manager
// may receive with a new view. No renderer runs here, so nothing passes one yet.
package com.facebook.react.uimanager;

public interface StateWrapper {
}
