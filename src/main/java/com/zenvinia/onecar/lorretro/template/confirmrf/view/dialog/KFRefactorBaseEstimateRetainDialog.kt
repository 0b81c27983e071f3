package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import com.zenvinia.onecar.lorretro.component.estimateplatform.view.BaseEstimateRetainDialog
import com.zenvinia.travel.psnger.common.net.base.BaseObject

/**
 * Stands in for the missing base of the refactored retain dialogs: the same full-screen,
 * non-cancelable retain dialog as the estimate platform's base (setData, then the subclass binds).
 */
abstract class KFRefactorBaseEstimateRetainDialog<T : BaseObject> : BaseEstimateRetainDialog<T>()
