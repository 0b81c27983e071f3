package com.zenvinia.sdk.app.navigation

import android.annotation.SuppressLint
import android.net.Uri
import com.didi.drouter.utils.TextUtils
import com.didichuxing.apollo.sdk.Apollo
import com.zenvinia.sdk.util.LogUtil

/**
 *
 * What is H5ContainerSwitch?
 *
 * H5ContainerSwitch is a tool class to switch old&new H5 container.
 *
 * H5ContainerSwitch provides {@link H5ContainerSwitch#getH5ContainerLink(Uri)} to get actual H5 gateway.
 *
 */
object H5ContainerSwitch {

    private val TAG = H5ContainerSwitch::class.java.simpleName

    /**
     * list of old containers.
     */
    private val oldContainerList = ArrayList<String>()

    /**
     * The list is loaded once now and reloaded whenever the config cache loads or a toggle state
     * changes.
     */
    init {
        // init oldContainerList
        refreshOldContainerList()

        // reload oldContainerList
        Apollo.addCacheLoadedListener {
            refreshOldContainerList()
        }
        Apollo.addToggleStateChangeListener {
            refreshOldContainerList()
        }
    }

    private fun refreshOldContainerList() {
        // Cleared first, so a disabled toggle or an empty param leaves the list empty and routes
        // every link to webGen2.
        oldContainerList.clear()
        val h5ContainerSwitchToggle = Apollo.getToggle("h5_fragment_container_switch")
        if (h5ContainerSwitchToggle.allow()) {
            val oldContainer = h5ContainerSwitchToggle
                .experiment
                .getStringParam("old_container", "")
            if (oldContainer.isNullOrEmpty()) return

            // Entries are split on commas with no trimming. Surrounding spaces stay part of an
            // entry.
            oldContainerList.addAll(oldContainer.split(","))
        }
    }

    /**
     * Get H5 actual link by given H5 template link.
     *
     * @param uri [Uri]: KTx H5 link, Has not told Android which gateway do I need to use
     *
     * @return [Uri]: KTx H5 link, Has told Android which gateway do I need to use
     */
    @SuppressLint("RestrictedApi")
    fun getH5ContainerLink(uri: Uri): Uri {
        // An empty list sends every link to the new container.
        if (oldContainerList.isEmpty()) return uri.buildUpon()
            .scheme("kfhxztravel")
            .authority("webGen2")
            .path("entrance")
            .build()

        for (oldContainer in oldContainerList) {
            // This is a substring match: an entry hits if it contains the link's uri key anywhere.
            if (oldContainer.contains(TextUtils.getUriKey(uri).toString())) {
                LogUtil.fi("$TAG, url is $uri, use old web container")
                // Only the scheme, authority and path are replaced. The query of the original uri
                // is kept.
                return uri.buildUpon().scheme("kfhxztravel")
                    .authority("web")
                    .path("entrance")
                    .build()
            }
        }
        return uri.buildUpon().scheme("kfhxztravel")
            .authority("webGen2")
            .path("entrance")
            .build()
    }
}
