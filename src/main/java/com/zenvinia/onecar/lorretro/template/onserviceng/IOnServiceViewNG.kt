/*
 * Marker view interface that extends IGroupView without adding members; OnServiceFragmentNG's
 * presenter group is typed on it.
 */
package com.zenvinia.onecar.lorretro.template.onserviceng

import com.zenvinia.onecar.base.IGroupView

interface IOnServiceViewNG : IGroupView {
}
