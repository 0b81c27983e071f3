package com.zenvinia.sdk.app.navigation.interceptor

class QueryParameterFilter {
    var map: Map<String, Any>? = null


    @JvmOverloads
    constructor(map: Map<String, Any>? = null) {
        this.map = map
    }

}
