/*
 * Dependency type for the module; it adds no members to its parent.
 */
package com.lorretro.djcar.business.inservice.instatusinfo

import com.didi.bird.base.QUDependency

interface KFDJInStatusInfoDependency : QUDependency
