/*
 * Declares an empty interface, so implementing types need not define any members.
 */
package com.zenvinia.onecar.utils

interface ICustomDealType {
}
