package com.didi.drn.download.pkg.utils

/**
 * Utility for resolving sub-package disk paths.
 */
object SubPackagePathUtil {

    /**
     * Sub-package directory for the new path scheme.
     *
     * Path: {root}/{bundleName}/subPackages/{subName}/{hashCode}
     */
    fun getSubPackageDir(
        root: String,
        bundleName: String,
        subName: String,
        hashCode: String,
    ): String {
        // Arguments are joined unchecked, so a '/' inside one adds depth. Example: "/r", "b", "s",
        // "h" gives "/r/b/subPackages/s/h".
        return "$root/$bundleName/subPackages/$subName/$hashCode"
    }

    /**
     * Legacy sub-package directory path.
     *
     * Path: {root}/{bundleName}/{bundleVersion}/{subName}
     */
    fun getSubPackageDirLegacy(
        root: String,
        bundleName: String,
        bundleVersion: String,
        subName: String,
    ): String {
        // Here the version sits where the new scheme has the fixed "subPackages" segment, one
        // level shallower.
        return "$root/$bundleName/$bundleVersion/$subName"
    }

    /**
     * Temp directory for a sub-package (new path scheme).
     */
    fun getSubPackageTempDir(
        tempRoot: String,
        bundleName: String,
        subName: String,
        hashCode: String,
    ): String {
        // This mirrors getSubPackageDir under tempRoot, so the same arguments map temp and final
        // directories one to one.
        return "$tempRoot/$bundleName/subPackages/$subName/$hashCode"
    }

    /**
     * Legacy temp directory for a sub-package.
     */
    fun getSubPackageTempDirLegacy(
        tempRoot: String,
        bundleName: String,
        bundleVersion: String,
        subName: String,
    ): String {
        return "$tempRoot/$bundleName/$bundleVersion/$subName"
    }
}
