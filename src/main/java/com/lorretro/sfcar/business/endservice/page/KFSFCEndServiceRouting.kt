package com.lorretro.sfcar.business.endservice.page

import com.didi.bird.base.QURouting

/**
 * <p>服务结束业务的Routing.</p>
 */
interface KFSFCEndServiceRouting : QURouting
