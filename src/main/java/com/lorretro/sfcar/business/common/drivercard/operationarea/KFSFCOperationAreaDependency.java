package com.lorretro.sfcar.business.common.drivercard.operationarea;

import com.didi.bird.base.QUDependency;
import com.lorretro.sfcar.business.const_.KFSFCPageId;

/**
 * Stands in for the missing dependency of the driver card's operation-area node: the page it sits
 * on (null when unknown).
 */
public interface KFSFCOperationAreaDependency extends QUDependency {
    KFSFCPageId getPageId();
}
