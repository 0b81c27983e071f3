package com.lorretro.sfcar.business.estimate.page

import com.didi.bird.base.QUPresentable

/**
 * 预估页面presentable
 */
interface KFSFCEstimatePresentable : QUPresentable<KFSFCEstimatePresentableListener>{

}
