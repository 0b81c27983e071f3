/*
 * Routing type for the home page, with no methods of its own.
 */
package com.lorretro.djcar.business.home.page

import com.didi.bird.base.QURouting

interface KFDJHomeRouting : QURouting
