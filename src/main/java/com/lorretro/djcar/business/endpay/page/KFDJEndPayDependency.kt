/*
 * Combines the base dependency and the end cards dependency into one type.
 */
package com.lorretro.djcar.business.endpay.page

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.endpay.endcard.KFDJEndCardsDependency

interface KFDJEndPayDependency : QUDependency, KFDJEndCardsDependency
