/*
 * Holds one search request's query, address type and waypoint index so that a later request can be
 * compared against it.
 */
package com.didi.address.search.data.enetity

class SearchSameRequest(var query: String?, var addressType: Int, var indexOfWayPointContainer: Int){
    /**
     * The query and type must both match, and the waypoint index counts only when the stored type
     * is 5. For example, type 3 with indexes 0 and 2 still matches.
     */
    fun isSameRequest(currQuery: String?, currAddressType: Int, currIndexOfWayPointContainer: Int) : Boolean {
        return  this.query == currQuery
                && this.addressType == currAddressType
                && if (this.addressType == 5) this.indexOfWayPointContainer == currIndexOfWayPointContainer else true
    }
}
