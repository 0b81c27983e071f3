package com.zenvinia.sdk.home.model

import com.didichuxing.publicservice.kingflower.response.LorreTroResModel

class HomeTopMapResource : LorreTroResModel() {
    /**
     * Link type carried alongside the fields inherited from LorreTroResModel; null when absent.
     */
    var linkType: String? = null
}
