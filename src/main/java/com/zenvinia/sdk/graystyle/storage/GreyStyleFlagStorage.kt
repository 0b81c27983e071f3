/*
 * Stores and returns the boolean flag that decides whether grey styling applies.
 */
package com.zenvinia.sdk.graystyle.storage

interface GreyStyleFlagStorage {

    fun saveGreyFlag(flag: Boolean)

    fun getGreyFlag(): Boolean
}
