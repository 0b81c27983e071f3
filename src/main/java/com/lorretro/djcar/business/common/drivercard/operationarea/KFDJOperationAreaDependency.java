package com.lorretro.djcar.business.common.drivercard.operationarea;

import androidx.annotation.Nullable;
import com.didi.bird.base.QUDependency;
import com.lorretro.djcar.business.common.const_.KFDJPageId;

/**
 * Stands in for the missing dependency of the driver card's operation-area node: the page it
 * sits on (null when unknown).
 */
public interface KFDJOperationAreaDependency extends QUDependency {
    @Nullable
    KFDJPageId getPageId();
}
