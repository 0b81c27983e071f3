/*
 * Declares a singleton object in this package that holds no members.
 */
package com.zenvinia.onecar.lorretro.template.confirm.estimate

object EstimateParamKey
