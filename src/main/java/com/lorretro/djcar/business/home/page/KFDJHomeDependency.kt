/*
 * Joins QUDependency and KFDJIMDependency into one dependency type for the home page.
 */
package com.lorretro.djcar.business.home.page

import com.didi.bird.base.QUDependency
import com.lorretro.djcar.business.common.im.KFDJIMDependency

internal interface KFDJHomeDependency : QUDependency, KFDJIMDependency
