package com.lorretro.djcar.business.common.push

import java.io.Serializable

/**
 * Stands in for the missing payload of the destination-changed push (topic 10001); the page only
 * needs to know that the push arrived.
 */
class KFDJUpdateDestModel : Serializable
