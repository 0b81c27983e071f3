/*
 * Marker interface giving the estimate form router the QURoutable type.
 */
package com.lorretro.djcar.business.estimate.estimate

import com.didi.bird.base.QURoutable

interface KFDJEstimateFormRoutable : QURoutable
