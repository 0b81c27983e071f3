/*
 * Non-instantiable holder with no members; its only constructor is private.
 */
package com.didi.map.poiconfirm.constant;

public class AddressSourceType {

    private AddressSourceType() {
    }
}
