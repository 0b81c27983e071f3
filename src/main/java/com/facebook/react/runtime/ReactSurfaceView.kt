// Stands in for React Native's ReactSurfaceView (the app's RN fork): the root view of one surface.
package com.facebook.react.runtime

import android.content.Context
import com.facebook.react.ReactRootView

class ReactSurfaceView(context: Context, val surface: ReactSurfaceImpl) : ReactRootView(context)
