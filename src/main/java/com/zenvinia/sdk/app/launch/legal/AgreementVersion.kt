package com.zenvinia.sdk.app.launch.legal

class AgreementVersion private constructor(private var version: String) : Comparable<AgreementVersion> {

    constructor() : this("0.0.0.0")

    override operator fun compareTo(other: AgreementVersion): Int = compareVersions(other)

    private fun compareVersions(other: AgreementVersion): Int {
        val list1 = version.split(".")
        val list2 = other.version.split(".")
        val length1 = list1.size
        val length2 = list2.size
        val maxLength = Math.max(length1, length2)
        var i = 0
        while (i < maxLength) {
            val a = if (i < length1) Integer.parseInt(list1[i]) else 0
            val b = if (i < length2) Integer.parseInt(list2[i]) else 0
            if (a != b) {
                return if (a > b) 1 else -1
            }
            i++
        }
        // All segments are equal
        return 0
    }

    companion object
}
