package com.didi.drn.download.pkg.utils

enum class DRNBundleType(val type: Int = 0) {

    UNKNOWN(0),

    //main bundle
    MAIN(1),

    //subPage bundle
    SUBPAGE(2);

}
