/*
 * Empty open Serializable base that CarPartner and CarBothPartner extend.
 */
package com.lorretro.sfcar.business.estimate.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class KFSFCSuperCarPartner : Serializable
