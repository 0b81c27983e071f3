/*
 * Declares the KsConst singleton object, which currently has no members.
 */
package com.zenvinia.onecar.ks

object KsConst
